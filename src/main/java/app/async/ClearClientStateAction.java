/*
 * When invoked, wipes the "ClientState" shared preferences, choosing the method by platform
 * version.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ClearClientStateAction extends Lambda implements Function0 {
    public final Context context;

    @Override
    public final Object invoke() {
        // deleteSharedPreferences exists only from API 24 and removes the file itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.context.deleteSharedPreferences("ClientState");
        } else {
            // Older versions can only empty the file. All keys are cleared, and apply writes the
            // change asynchronously, leaving an empty file behind.
            SharedPreferences preferences = this.context.getSharedPreferences("ClientState", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.clear();
                    editor.apply();
                }
            }
        }

        return Unit.INSTANCE;
    }

    public ClearClientStateAction(Context context) {
        super(0);
        this.context = context;
    }
}
