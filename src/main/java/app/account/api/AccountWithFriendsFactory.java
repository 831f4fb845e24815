/*
 * Lambda that takes a Pair and combines its two halves into IdSetProfileResponse: the first half
 * is parsed as a profile and the second is passed on as a list.
 */
package app.account.api;

import java.util.List;

import app.identity.model.IdProfile;
import app.identity.model.IdSetProfileResponse;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountWithFriendsFactory extends Lambda implements Function1 {
    public static final AccountWithFriendsFactory INSTANCE = new AccountWithFriendsFactory();

    @Override
    public final Object invoke(Object o) {
        try {
            // The first element must be a JSONObject and the second a List, or the cast throws
            // ClassCastException. Profile parsing errors come out as the original JSONException.
            return new IdSetProfileResponse(new IdProfile((JSONObject) ((Pair) o).getFirst()),
                    (List) ((Pair) o).getSecond());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }

    public AccountWithFriendsFactory() {
        super(1);
    }
}
