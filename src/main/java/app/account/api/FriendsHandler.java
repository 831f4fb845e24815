/*
 * Function reference bound to a SocialApi that applies extractData to a friends.list reply. In
 * SocialApi.fetchFriends its output goes to FriendsExtractor, which expects a friends array inside
 * it.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class FriendsHandler extends FunctionReference implements Function1 {
    public FriendsHandler(SocialApi socialApi) {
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
        // getName and getSignature only describe this reference to Kotlin reflection; this call is
        // the one the chain actually runs.
        return ((SocialApi) this.receiver).extractData(((JSONObject) jSONObject));
    }
}
