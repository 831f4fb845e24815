/*
 * Function reference bound to a SocialApi that runs extractData on a profile.get reply requested
 * by profileId. SocialApi.fetchProfileById feeds its result to ProfileByIdConstructor.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class ProfileByIdHandler extends FunctionReference implements Function1 {
    public ProfileByIdHandler(SocialApi socialApi) {
        super(1, socialApi);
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

    @Override
    public final Object invoke(Object jSONObject) {
        // The bound receiver is cast back to SocialApi; only this call does work in the chain.
        return ((SocialApi) this.receiver).extractData(((JSONObject) jSONObject));
    }
}
