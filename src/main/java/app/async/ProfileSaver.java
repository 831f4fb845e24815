/*
 * Serializes an IdProfile into a JSON object and stores its text under key in the private
 * "IdProfiles" preferences, where ProfileLoader reads it back. Optional name and avatar go in as
 * nested objects with their change-allowed time, connected systems as an array of objects, and any
 * failure is rethrown unchanged through rethrow. The write uses apply, and the editor is returned.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;

import app.identity.model.IdConnectedSystem;
import app.identity.model.IdProfile;
import app.identity.model.IdSystem;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileSaver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final IdProfile profile;
    public final Context context;
    public final String key;

    @Override
    public final Object invoke() {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("IdProfiles", Context.MODE_PRIVATE).edit();
            String prefsKey = this.key;
            IdProfile profile = this.profile;
            if (profile == null) {
                // Throwing null raises a NullPointerException, so a missing profile ends the save
                // before any value is put.
                throw null;
            }
            JSONObject json = new JSONObject();
            json.put("scid", profile.scid);
            String name = profile.name;
            // Name and its getTime() value are written only together; a non-null name with a null
            // nameChangeAllowed throws NullPointerException.
            if (name != null) {
                JSONObject nameJson = new JSONObject();
                nameJson.put("name", name);
                nameJson.put("changeAllowed", profile.nameChangeAllowed.getTime());
                json.put("name", nameJson);
            }
            String avatarImage = profile.avatarImage;
            // Same rule for the avatar: image and change-allowed time share one nested object,
            // omitted when there is no image.
            if (avatarImage != null) {
                JSONObject avatarJson = new JSONObject();
                avatarJson.put("image", avatarImage);
                avatarJson.put("changeAllowed", profile.avatarChangeAllowed.getTime());
                json.put("avatarImage", avatarJson);
            }
            // putOpt leaves the key out when the URL is null.
            json.putOpt("qrCodeURL", profile.qrCodeUrl);
            json.put("universalLink", profile.universalLink);
            json.put("forcedOfflineStatus", profile.forcedOfflineStatus);
            json.put("blockIncomingFriendRequests", profile.blockIncomingFriendRequests);
            JSONArray availableSystems = new JSONArray();
            Iterator<IdSystem> systemIterator = profile.availableSystems.iterator();
            while (systemIterator.hasNext()) {
                availableSystems.put(systemIterator.next().toJson());
            }
            json.put("availableSystems", availableSystems);
            JSONArray connectedSystems = new JSONArray();
            for (IdConnectedSystem connectedSystem : profile.connectedSystems) {
                // A null entry stops the whole save with a NullPointerException.
                if (connectedSystem == null) {
                    throw null;
                }
                JSONObject systemJson = new JSONObject();
                systemJson.put("system", connectedSystem.game);
                String username = connectedSystem.username;
                if (username != null) {
                    systemJson.put("username", username);
                }
                // Username, progress and deeplink are each omitted when null; progress becomes an
                // array of its strings in iteration order.
                if (connectedSystem.progress != null) {
                    JSONArray progress = new JSONArray();
                    Iterator<String> progressIterator = connectedSystem.progress.iterator();
                    while (progressIterator.hasNext()) {
                        progress.put((String) progressIterator.next());
                    }
                    systemJson.put("progress", progress);
                }
                String deeplink = connectedSystem.deeplink;
                if (deeplink != null) {
                    systemJson.put("deeplink", deeplink);
                }
                connectedSystems.put(systemJson);
            }
            json.put("connectedSystems", connectedSystems);

            edit.putString(prefsKey, json.toString());
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so a read right after sees the new value.
            edit.apply();
            return edit;
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets the call follow
            // throw, and the original throwable, checked or not, propagates as is.
            throw rethrow(thrown);
        }
    }

    public ProfileSaver(IdProfile profile, Context context, String key) {
        super(0);
        this.profile = profile;
        this.context = context;
        this.key = key;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the thrown object keeps its
        // own type.
        throw (T) thrown;
    }
}
