/*
 * Parses a JSON array of friend entries and sorts them into an IdFriends value of three lists,
 * chosen by the subtype of each entry's relationship. It is a function reference whose receiver is
 * the IdFriends companion, but invoke does all its work without reading that receiver. The array
 * is parsed once, then walked three times, once per list.
 */
package app.account.api;

import org.json.JSONException;
import java.util.ArrayList;

import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;
import app.identity.model.StatusUpdate;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONArray;

public final class FriendsParserFunction extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object o) {
        JSONArray array = (JSONArray) o;
        Iterable friendInfos;
        try {
            // A JSONException from parseList is rethrown unwrapped before any list is built.
            friendInfos = IdFriendInfo.Companion.parseList(array);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        // Split the parsed entries into three lists by their relationship state.
        ArrayList friends = new ArrayList<>();
        // Each pass keeps the array's order. An entry whose relationship is null or none of the
        // three subtypes lands in no list, and since the subtypes are distinct classes, no entry
        // lands in two.
        for (Object item : friendInfos) {
            if (((IdFriendInfo) item).relationship instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
                friends.add(item);
            }
        }
        ArrayList received = new ArrayList<>();
        for (Object item : friendInfos) {
            if (((IdFriendInfo) item).relationship instanceof StatusUpdate.TimedStatus.TimedStatusTwo) {
                received.add(item);
            }
        }
        ArrayList sent = new ArrayList<>();
        for (Object item : friendInfos) {
            if (((IdFriendInfo) item).relationship instanceof StatusUpdate.TimedStatus.TimedStatusOne) {
                sent.add(item);
            }
        }
        // The constructor order is friends, sent, received, not the order the lists were built:
        // the TimedStatusOne list goes second and the TimedStatusTwo list goes third.
        return new IdFriends(friends, sent, received);
    }

    public FriendsParserFunction(IdFriends.Companion companion) {
        super(1, companion);
    }

    @Override
    public final String getName() {
        return "parse";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(IdFriends.Companion.class);
    }

    @Override
    public final String getSignature() {
        return "parse(Lorg/json/JSONArray;)Lcom/sellerex/id/model/IdFriends;";
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
