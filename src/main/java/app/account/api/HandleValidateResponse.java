/*
 * Function reference bound to an AccountApi that forwards each validation reply to extractData; it
 * is the first step of validateLogin.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class HandleValidateResponse extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object o) {
        // The extracted object is what AccountStatusParser reads isBound and system from, and an
        // exception here rejects the promise before that parsing starts.
        return ((AccountApi) this.receiver).extractData((JSONObject) o);
    }

    public HandleValidateResponse(AccountApi api) {
        super(1, api);
    }

    @Override
    public final String getName() {
        return "handleResponseData";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AccountApi.class);
    }

    @Override
    public final String getSignature() {
        return "handleResponseData(Lorg/json/JSONObject;)Lorg/json/JSONObject;";
    }
}
