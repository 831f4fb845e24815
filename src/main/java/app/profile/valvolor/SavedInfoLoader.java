package app.profile.valvolor;

import android.content.Context;
import android.content.SharedPreferences;

import app.identity.model.IdInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Reads the cached account info written by ValvoLorSaver from the "SupercellIdSystems"
 * preferences, so a saved list can be shown before the fetch finishes.
 */
public final class SavedInfoLoader extends Lambda<IdInfo> implements Function0<IdInfo> {
    public final ValvoLorFragment fragment;

    @Override
    public final IdInfo invoke() {
        IdInfo info = null;
        // Any failure, including malformed JSON, yields null instead of an exception, so a bad
        // cache only means nothing is shown early.
        try {
            Context context = fragment.getContext();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("SupercellIdSystems", Context.MODE_PRIVATE);
                if (prefs != null) {
                    String jsonInfo = prefs.getString("info", null);
                    info = jsonInfo != null ? new IdInfo(new JSONObject(jsonInfo)) : null;
                }
            }
        } catch (Exception exc) {
            // Missing or unreadable saved info is ignored
        }
        return info;
    }

    public SavedInfoLoader(ValvoLorFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
