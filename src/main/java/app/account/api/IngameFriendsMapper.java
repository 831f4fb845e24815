/*
 * Converts a profiles.list reply for in-game friends into a list of IdIngameFriendInfo, giving the
 * parser each friend's local username keyed by scid. SocialApi.fetchIngameFriends chains it after
 * IngameFriendsHandler with the same friend array whose scids it posted.
 */
package app.account.api;

import com.sellerex.id.IdIngameFriend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.identity.model.IdIngameFriendInfo;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IngameFriendsMapper extends Lambda implements Function1 {
    public final IdIngameFriend[] friends;

    public IngameFriendsMapper(IdIngameFriend[] idIngameFriendArr) {
        super(1);
        this.friends = idIngameFriendArr;
    }

    public final List<IdIngameFriendInfo> parseIngameProfiles(JSONObject jSONObject) {
        try {
            IdIngameFriend[] idIngameFriendArr = this.friends;
            // The initial capacity is mapCapacity of the friend count but at least 16; for example
            // 3 friends still give 16.
            Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(idIngameFriendArr.length), 16));
            for (IdIngameFriend idIngameFriend : idIngameFriendArr) {
                // If two friends share a scid, the later username overwrites the earlier one.
                Pair pair = TuplesKt.to(idIngameFriend.getSupercellId(), idIngameFriend.getUsername());
                linkedHashMap.put(pair.getFirst(), pair.getSecond());
            }
            IdIngameFriendInfo.Companion companion = IdIngameFriendInfo.Companion;
            JSONArray jSONArray = jSONObject.getJSONArray("profiles");
            // The scid-to-username map lets the parser attach local names to the profiles returned
            // by the server.
            return companion.parseFriends(jSONArray, linkedHashMap);
        } catch (Throwable throwable) {
            // JSONException from a missing or non-array profiles field is rethrown unwrapped, so
            // the promise fails with it.
            throw rethrow(throwable);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        return parseIngameProfiles((JSONObject) obj);
    }

    // Throws checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
