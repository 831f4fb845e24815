/*
 * Function0 used by dismissWithAnimation when there is no view to fade. It dismisses the dialog
 * immediately.
 */
package app.ui.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissInvoker extends Lambda implements Function0 {
    public final AnimatedDialogFragment dialog;

    @Override
    public final Object invoke() {
        // This reaches DialogFragment.dismiss directly, skipping any override of dismiss in a
        // subclass.
        AnimatedDialogFragment.callSuperDismiss(this.dialog);
        return Unit.INSTANCE;
    }

    public DismissInvoker(AnimatedDialogFragment dialog) {
        super(0);
        this.dialog = dialog;
    }
}
