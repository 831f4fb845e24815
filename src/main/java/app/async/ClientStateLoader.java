/*
 * Reads a ClientState saved as JSON text under the given key in the private "ClientState"
 * SharedPreferences. It resets the SeenFriendsReducer store to that state with a ResetToAction and
 * returns the action.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;

import app.identity.model.ClientState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientStateLoader extends Lambda implements Function0 {
    public final Context context;
    public final String key;
    public final SeenFriendsReducer store;

    public final Object invoke() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("ClientState", Context.MODE_PRIVATE);
        ClientState clientState = null;
        if (sharedPreferences != null) {
            // A missing key gives null, which skips parsing.
            String string = sharedPreferences.getString(this.key, null);
            if (string != null) {
                try {
                    clientState = new ClientState(new JSONObject(string));
                } catch (JSONException unused) {
                    // Stored state is unreadable; fall back to an empty state below.
                }
            }
        }
        // This branch is reached when nothing is stored or the text did not parse, so the store is
        // reset in every case, here to a default ClientState.
        if (clientState == null) {
            clientState = new ClientState(null, 1);
        }
        SeenFriendsReducer.SeenFriendsAction.ResetToAction resetToAction = new SeenFriendsReducer.SeenFriendsAction.ResetToAction(clientState);
        this.store.update(resetToAction);
        return resetToAction;
    }

    public ClientStateLoader(SeenFriendsReducer seenFriendsReducer, Context context, String key) {
        super(0);
        this.store = seenFriendsReducer;
        this.context = context;
        this.key = key;
    }
}
