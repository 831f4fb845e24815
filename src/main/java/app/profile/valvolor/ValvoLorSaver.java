/*
 * Caches fetched account info in a private preferences file as one JSON string under the info key,
 * which SavedInfoLoader reads back into IdInfo. SuccessHandler starts it as a background task.
 */
package app.profile.valvolor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.identity.model.IdInfo;
import app.identity.model.IdSystem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValvoLorSaver extends Lambda<SharedPreferences.Editor> implements Function0<SharedPreferences.Editor> {
    public final ValvoLorFragment fragment;
    public final IdInfo info;

    @Override
    public final SharedPreferences.Editor invoke() {
        try {
            // The context is read when the task runs. A detached fragment gives null, so nothing
            // is saved and invoke returns null.
            Context context = this.fragment.getContext();
            SharedPreferences.Editor editor = null;
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("SupercellIdSystems", Context.MODE_PRIVATE);
                if (prefs != null) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    if (prefsEditor != null) {
                        // Clearing first removes every key in this preferences file, so only the
                        // new info entry remains after apply.
                        prefsEditor.clear();
                        JSONObject json = new JSONObject();
                        JSONArray availableSystems = new JSONArray();
                        // The layout must match what IdInfo's JSON constructor reads.
                        // availableSystems holds each system's toJson output, and connectedSystems
                        // turns names such as ["a", "b"] into [{"system":"a"},{"system":"b"}].
                        Iterator<IdSystem> iterator = this.info.availableSystems.iterator();
                        while (iterator.hasNext()) {
                            availableSystems.put(iterator.next().toJson());
                        }
                        json.put("availableSystems", availableSystems);
                        JSONArray connectedSystems = new JSONArray();
                        for (String system : this.info.connectedSystems) {
                            JSONObject entry = new JSONObject();
                            entry.put("system", system);
                            connectedSystems.put(entry);
                        }
                        json.put("connectedSystems", connectedSystems);
                        // apply updates memory at once and writes to disk asynchronously, so this
                        // task does not wait for the write.
                        prefsEditor.putString("info", json.toString(0));
                        prefsEditor.apply();
                        editor = prefsEditor;
                    }
                }
            }
            return editor;
        } catch (Throwable throwable) {
            // rethrow throws the original throwable, so a JSON error leaves invoke as it is, not
            // wrapped in another exception.
            throw rethrow(throwable);
        }
    }

    public ValvoLorSaver(ValvoLorFragment fragment, IdInfo idInfo) {
        super(0);
        this.fragment = fragment;
        this.info = idInfo;
    }

    // Passes checked JSON exceptions on unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
