/*
 * Saves the seenInGameFriends ids of a ClientState as JSON text shaped like {"seenInGameFriends":
 * [ids]}. The text goes under the given key in the private "ClientState" SharedPreferences, the
 * same file ClientStateLoader reads. apply queues the write, so invoke returns the editor without
 * waiting for disk.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;

import app.identity.model.ClientState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientStateSaver extends Lambda implements Function0 {
    public final Context context;
    public final String key;
    public final ClientState friendsState;

    public final Object invoke() {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("ClientState", Context.MODE_PRIVATE).edit();
        String key = this.key;
        try {
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            // Ids go into the array in the iteration order of seenInGameFriends.
            for (String friendId : this.friendsState.seenInGameFriends) {
                jSONArray.put(friendId);
            }
            jSONObject.put("seenInGameFriends", jSONArray);
            edit.putString(key, jSONObject.toString());
            edit.apply();
            return edit;
        } catch (JSONException e) {
            // A JSONException from put reaches the caller as is, although invoke declares no
            // checked exceptions.
            throw sneakyThrow(e);
        }
    }

    public ClientStateSaver(ClientState clientState, Context context, String key) {
        super(0);
        this.friendsState = clientState;
        this.context = context;
        this.key = key;
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
