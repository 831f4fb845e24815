/*
 * Function reference bound to an AccountApi that forwards each reply to extractData; it is the
 * first step of confirmAccount.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class HandleConfirmResponse extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object o) {
        // The JSONObject returned here is the input that BoundConnectionFactory parses, and an
        // exception from extractData rejects the promise before that parsing starts.
        return ((AccountApi) this.receiver).extractData((JSONObject) o);
    }

    public HandleConfirmResponse(AccountApi api) {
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
