/*
 * Error-dialog handler for the case where scanning cannot be shown. It leaves the scan screen by
 * popping the activity's back stack, and does nothing when the fragment has no MainActivity.
 */
package app.scancode;

import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;
import app.ui.animation.AnimatedDialogFragment;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScanErrorBackHandler extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        Intrinsics.checkParameterIsNotNull((AnimatedDialogFragment) p1, "it");
        // The activity is looked up when the handler runs, so a detached fragment yields null and
        // nothing is popped.
        MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) fragment);
        if (mainActivity != null) {
            mainActivity.popBackStack();
        }
        return Unit.INSTANCE;
    }

    public ScanErrorBackHandler(ScanCodeFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final ScanCodeFragment fragment;
}
