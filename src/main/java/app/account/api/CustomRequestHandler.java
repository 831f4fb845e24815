/*
 * Bound to a SocialApi, this function reference passes the reply of a custom request to
 * handleResponse. SocialApi.sendCustomRequest runs it before CustomRequestResult turns a
 * successful reply into true.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class CustomRequestHandler extends FunctionReference implements Function1 {
    public CustomRequestHandler(SocialApi socialApi) {
        super(1, socialApi);
    }

    @Override
    public final String getName() {
        return "handleResponse";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SocialApi.class);
    }

    @Override
    public final String getSignature() {
        return "handleResponse(Lorg/json/JSONObject;)Lorg/json/JSONObject;";
    }

    @Override
    public final Object invoke(Object jSONObject) {
        // Unlike the data handlers this calls handleResponse rather than extractData; its result
        // only decides whether the next step runs.
        return ((SocialApi) this.receiver).handleResponse(((JSONObject) jSONObject));
    }
}
