/*
 * Pulls the friends array out of a friends.list reply's data object; SocialApi.fetchFriends places
 * this shared, stateless instance between FriendsHandler and FriendsParser.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FriendsExtractor extends Lambda<JSONArray> implements Function1<JSONObject, JSONArray> {
    public static final FriendsExtractor INSTANCE = new FriendsExtractor();

    public FriendsExtractor() {
        super(1);
    }

    @Override
    public final JSONArray invoke(JSONObject jSONObject) {
        try {
            // A missing or non-array friends field throws JSONException, rethrown unwrapped.
            return jSONObject.getJSONArray("friends");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Throws checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
