/*
 * Function reference that builds a Link.BoundLink from a JSONObject. AccountApi.confirmAccount
 * uses its INSTANCE as the last step, so a confirmed account always resolves to a bound link.
 */
package app.account.api;

import org.json.JSONException;
import app.identity.model.Link;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class BoundConnectionFactory extends FunctionReference implements Function1 {
    public static final BoundConnectionFactory INSTANCE = new BoundConnectionFactory();

    @Override
    public final Object invoke(Object o) {
        try {
            // Unlike ConnectionResponseParser, this makes no bindToken check first, so a reply
            // without the fields BoundLink needs ends in the constructor's JSONException, rethrown
            // unwrapped.
            return new Link.BoundLink((JSONObject) o);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public BoundConnectionFactory() {
        super(1);
    }

    /**
     * Reflection metadata only; it names the BoundLink constructor and does not affect invoke.
     */
    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Link.BoundLink.class);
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
