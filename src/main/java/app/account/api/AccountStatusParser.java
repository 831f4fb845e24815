/*
 * Turns a login-validation JSON object into IdLoginValidateResponse, requiring the isBound flag
 * and treating system as optional; it is the final mapper in AccountApi.validateLogin.
 */
package app.account.api;

import app.identity.model.IdConnectedSystem;
import app.identity.model.IdLoginValidateResponse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountStatusParser extends FunctionReference implements Function1 {
    public static final AccountStatusParser INSTANCE = new AccountStatusParser();

    @Override
    public final Object invoke(Object o) {
        try {
            JSONObject jsonObject = (JSONObject) o;
            // getBoolean throws JSONException when isBound is missing or cannot be read as a
            // boolean, and that exception is rethrown unwrapped below.
            boolean isBound = jsonObject.getBoolean("isBound");
            // optJSONObject gives null for a missing or non-object system, so {"isBound":false}
            // yields a response with a null system instead of an error.
            JSONObject systemJson = jsonObject.optJSONObject("system");
            IdConnectedSystem system = systemJson != null ? new IdConnectedSystem(systemJson) : null;
            return new IdLoginValidateResponse(isBound, system);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public AccountStatusParser() {
        super(1);
    }

    /**
     * These three methods only describe the referenced constructor for Kotlin reflection and
     * equality.
     */
    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(IdLoginValidateResponse.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Lorg/json/JSONObject;)V";
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
