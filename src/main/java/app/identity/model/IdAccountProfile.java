/*
 * Joins each local IdAccount to its server profile by comparing the account's id with each profile
 * object's scid string. The static parser does the join and builds the profiles. The constructor
 * requires only the account; name, avatar and connectedSystem may be null.
 */
package app.identity.model;

import com.sellerex.id.IdAccount;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A local account with what the server tells about it (/api/profiles.list): name, avatar and the
 * player's progress in the connected game. The server fields stay null when it was not asked.
 */
public final class IdAccountProfile {
    public static final ProfileListParser parser = new ProfileListParser();
    public final IdAccount account;
    public final String name;
    public final String avatar;
    public final IdConnectedSystem connectedSystem;

    public static final class ProfileListParser {
        /**
         * One profile per account, in account order; an account the server left out keeps only its
         * local data.
         */
        public final List<IdAccountProfile> parseProfiles(List<IdAccount> accounts, JSONArray profiles) throws JSONException {
            Intrinsics.checkParameterIsNotNull(accounts, "accounts");
            Intrinsics.checkParameterIsNotNull(profiles, "profiles");
            ArrayList<IdAccountProfile> result = new ArrayList<>();
            for (IdAccount account : accounts) {
                JSONObject match = null;
                // The scan stops at the first match, so when two profiles share a scid the earlier
                // one wins; the join costs accounts times profiles comparisons.
                for (int i = 0; i < profiles.length() && match == null; i++) {
                    JSONObject profile = profiles.optJSONObject(i);
                    // equals is called on the account's id, so that value must not be null;
                    // entries that are not objects are passed over.
                    if (profile != null && account.getSupercellId().equals(profile.optString("scid"))) {
                        match = profile;
                    }
                }
                if (match == null) {
                    result.add(new IdAccountProfile(account, null, null, null));
                } else {
                    JSONObject system = match.optJSONObject("system");
                    // Name and avatar are kept only when they are JSON strings, so a number or
                    // null there becomes null. A system object goes through IdConnectedSystem's
                    // JSON constructor, which throws JSONException when the system name is missing
                    // and so aborts the whole parse.
                    result.add(new IdAccountProfile(account,
                            match.opt("name") instanceof String ? (String) match.opt("name") : null,
                            match.opt("avatarImage") instanceof String ? (String) match.opt("avatarImage") : null,
                            system != null ? new IdConnectedSystem(system) : null));
                }
            }
            return result;
        }
    }

    public IdAccountProfile(IdAccount account, String name, String avatar, IdConnectedSystem connectedSystem) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.connectedSystem = connectedSystem;
    }

    @Override
    public final String toString() {
        return "IdAccountProfile(account=" + account + ", name=" + name + ", avatar=" + avatar + ", connectedSystem=" + connectedSystem + ")";
    }
}
