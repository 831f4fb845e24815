/*
 * Binds IdFriendInfo.parser as a one-argument Kotlin function reference, so the friends JSONArray
 * produced by FriendsExtractor becomes a List of IdFriendInfo. It is the last step of
 * SocialApi.fetchFriends.
 */
package app.account.api;

import org.json.JSONException;
import java.util.List;

import app.identity.model.IdFriendInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONArray;

public final class FriendsParser extends FunctionReference implements Function1 {
    public FriendsParser(IdFriendInfo.FriendInfoParser friendInfoParser) {
        super(1, friendInfoParser);
    }

    @Override
    public final String getName() {
        return "parse";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(IdFriendInfo.FriendInfoParser.class);
    }

    @Override
    public final String getSignature() {
        return "parse(Lorg/json/JSONArray;)Ljava/util/List;";
    }

    @Override
    public final Object invoke(Object jSONArray) {
        try {
            // parse declares JSONException; the catch lets it leave invoke, which cannot declare
            // checked exceptions, without wrapping it.
            return ((IdFriendInfo.FriendInfoParser) this.receiver).parse(((JSONArray) jSONArray));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to E is unchecked, so the original throwable is thrown as it is and the method
        // never returns normally.
        throw (E) throwable;
    }
}
