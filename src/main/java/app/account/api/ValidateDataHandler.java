/*
 * Function reference bound to a SocialApi that forwards each JSON reply to its extractData, so the
 * unwrapped data becomes the input of the next promise step.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class ValidateDataHandler extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object o) {
        // receiver is the SocialApi from the constructor. An exception from extractData leaves
        // invoke, so a then step built on this handler fails, and the names below serve only
        // reflection and equality.
        return ((SocialApi) this.receiver).extractData((JSONObject) o);
    }

    public ValidateDataHandler(SocialApi api) {
        super(1, api);
    }

    @Override
    public final String getName() {
        return "handleResponseData";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SocialApi.class);
    }

    @Override
    public final String getSignature() {
        return "handleResponseData(Lorg/json/JSONObject;)Lorg/json/JSONObject;";
    }
}
