/*
 * Close listener of the camera-denied dialog. It logs the Cancel click and leaves the scan screen
 * by popping the activity's back stack.
 */
package app.scancode;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ConfirmDialogFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CameraDeniedCancelHandler extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        Intrinsics.checkParameterIsNotNull((ConfirmDialogFragment) p1, "it");
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Scan Code - Camera Denied Dialog", "click", "Cancel", null, false, 24);
        // The scan screen is left because it cannot decode anything without the camera permission.
        this.activity.popBackStack();
        return Unit.INSTANCE;
    }

    public CameraDeniedCancelHandler(MainActivity activity, ScanCodeFragment fragment) {
        super(1);
        this.activity = activity;
    }

    public final MainActivity activity;
}
