/*
 * Kotlin function-reference object that builds an IdProfile from a JSONObject, so that constructor
 * can be passed as a one-argument mapping step; it has no receiver, so the single INSTANCE can be
 * shared.
 */
package app.account.api;

import app.identity.model.IdProfile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountFactory extends FunctionReference implements Function1 {
    public static final AccountFactory INSTANCE = new AccountFactory();

    @Override
    public final Object invoke(Object o) {
        try {
            // An argument that is not a JSONObject fails the cast with ClassCastException. A
            // JSONException from the IdProfile constructor is rethrown through sneakyThrow, so
            // callers see that exception itself rather than a wrapper.
            return new IdProfile((JSONObject) o);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }

    public AccountFactory() {
        super(1);
    }

    /**
     * getName, getOwner and getSignature only describe the referenced constructor to Kotlin
     * reflection and to reference equality; invoke does not use them.
     */
    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(IdProfile.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Lorg/json/JSONObject;)V";
    }
}
