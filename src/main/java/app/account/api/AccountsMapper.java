/*
 * Parses the profiles array of a profiles.list reply, together with the local account list whose
 * scids were posted, into a list of IdAccountProfile; SocialApi.fetchAccounts chains it after
 * AccountsHandler.
 */
package app.account.api;

import java.util.List;

import app.identity.model.IdAccountProfile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountsMapper extends Lambda<List<IdAccountProfile>> implements Function1<JSONObject, List<IdAccountProfile>> {
    public final List accounts;

    public AccountsMapper(List list) {
        super(1);
        this.accounts = list;
    }

    @Override
    public final List<IdAccountProfile> invoke(JSONObject jSONObject) {
        try {
            IdAccountProfile.ProfileListParser profileListParser = IdAccountProfile.parser;
            List list = this.accounts;
            // A missing or non-array profiles field throws JSONException, which rethrow passes up
            // unwrapped so the chained promise fails with that same exception.
            JSONArray jSONArray = jSONObject.getJSONArray("profiles");
            return profileListParser.parseProfiles(list, jSONArray);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Throws checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
