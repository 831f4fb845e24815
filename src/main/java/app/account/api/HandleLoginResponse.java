/*
 * Function reference bound to an AccountApi that passes each login reply to handleResponse; it is
 * the first step of AccountApi.login.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class HandleLoginResponse extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object o) {
        // If handleResponse throws, the login promise fails and SuccessMapper never runs;
        // otherwise its result is passed on only to be replaced by true.
        return ((AccountApi) this.receiver).handleResponse((JSONObject) o);
    }

    public HandleLoginResponse(AccountApi api) {
        super(1, api);
    }

    @Override
    public final String getName() {
        return "handleResponse";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AccountApi.class);
    }

    @Override
    public final String getSignature() {
        return "handleResponse(Lorg/json/JSONObject;)Lorg/json/JSONObject;";
    }
}
