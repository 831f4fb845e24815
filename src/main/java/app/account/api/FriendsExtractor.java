/*
 * Lambda that pulls the friends array out of a JSON reply so the next step can parse it.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendsExtractor extends Lambda implements Function1 {
    public static final FriendsExtractor INSTANCE = new FriendsExtractor();

    @Override
    public final Object invoke(Object o) {
        try {
            // getJSONArray throws JSONException when friends is missing or not an array.
            // sneakyThrow rethrows it unwrapped, so a promise step using this fails with that
            // exception.
            return ((JSONObject) o).getJSONArray("friends");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public FriendsExtractor() {
        super(1);
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
