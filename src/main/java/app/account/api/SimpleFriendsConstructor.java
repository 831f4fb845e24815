/*
 * Stateless function reference to the IdFriendsSimple constructor taking a JSONObject.
 * SocialApi.fetchSimpleFriends uses the shared instance to build its result from the extracted
 * data of a SIMPLE friends.list reply.
 */
package app.account.api;

import app.identity.model.IdFriendsSimple;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class SimpleFriendsConstructor extends FunctionReference implements Function1 {
    public static final SimpleFriendsConstructor INSTANCE = new SimpleFriendsConstructor();

    public SimpleFriendsConstructor() {
        super(1);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(IdFriendsSimple.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Lorg/json/JSONObject;)V";
    }

    @Override
    public final Object invoke(Object jSONObject) {
        // There is no catch here, so an exception from the constructor propagates as thrown and
        // fails the promise.
        return new IdFriendsSimple(((JSONObject) jSONObject));
    }
}
