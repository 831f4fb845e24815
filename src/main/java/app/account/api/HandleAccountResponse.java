/*
 * Function reference bound to an AccountApi that hands each raw JSON reply to handleResponse; it
 * is the first then step of createAccount.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class HandleAccountResponse extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object o) {
        // Returns whatever handleResponse returns. If handleResponse throws, the Kovenant then
        // step turns that into a failed promise, so AlwaysSucceed never runs.
        return ((AccountApi) this.receiver).handleResponse((JSONObject) o);
    }

    public HandleAccountResponse(AccountApi api) {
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
