/*
 * Erases the saved profile preferences named IdProfiles when invoked, then returns Unit.
 */
package app.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearProfilePreferences extends Lambda implements Function0 {
    public final Context $context;

    public ClearProfilePreferences(Context context) {
        super(0);
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        SharedPreferences.Editor edit;
        // From API 24 the whole preferences file is deleted; earlier versions only empty it, and
        // apply writes to disk in the background, so the call returns before the write ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.$context.deleteSharedPreferences("IdProfiles");
        } else {
            SharedPreferences sharedPreferences = this.$context.getSharedPreferences("IdProfiles", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                edit = sharedPreferences.edit();
                if (edit != null) {
                    edit.clear();
                    edit.apply();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
