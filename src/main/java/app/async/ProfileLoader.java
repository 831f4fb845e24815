/*
 * Reads a profile cached as JSON under key in the private "IdProfiles" preferences, the file
 * ProfileSaver writes, and on success applies it to AccountApi as a ProfileRestoredAction. The
 * action is returned, or null when preferences are unavailable, the key is absent or the text is
 * not valid JSON.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;

import app.identity.model.IdProfile;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AccountApi repository;
    public final Context context;
    public final String key;

    @Override
    public final Object invoke() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("IdProfiles", Context.MODE_PRIVATE);
        AccountApi.ProfileAction.ProfileRestoredAction action = null;
        if (sharedPreferences != null) {
            String rawProfile = sharedPreferences.getString(key, null);
            if (rawProfile != null) {
                IdProfile profile;
                try {
                    profile = new IdProfile(new JSONObject(rawProfile));
                } catch (JSONException ex) {
                    profile = null;
                }
                if (profile != null) {
                    action = new AccountApi.ProfileAction.ProfileRestoredAction(profile);

                    repository.update(action);
                }
            }
        }

        return action;
    }

    public ProfileLoader(AccountApi repository, Context context, String key) {
        super(0);
        this.repository = repository;
        this.context = context;
        this.key = key;
    }
}
