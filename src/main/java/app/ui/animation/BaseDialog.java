/*
 * A Dialog that tells the shared service singleton when its window starts and stops being shown.
 */
package app.ui.animation;

import android.app.Activity;
import android.app.Dialog;

import com.sellerex.id.SupercellId;

import kotlin.jvm.internal.Intrinsics;

public class BaseDialog extends Dialog {
    private static Activity checkActivity(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        return activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        SupercellId.INSTANCE.onWindowClientStart$supercellId_release();
    }

    @Override
    public void onStop() {
        // Notifies before super.onStop, the mirror of onStart where the notification follows
        // super, so the two calls nest around the visible period.
        SupercellId.INSTANCE.onWindowClientStop$supercellId_release();
        super.onStop();
    }

    public BaseDialog(Activity activity, int theme) {
        // checkActivity runs inside the argument so the null check happens before Dialog's
        // constructor.
        super(checkActivity(activity), theme);
    }
}
