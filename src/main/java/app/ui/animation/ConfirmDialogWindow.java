/*
 * Dialog window for ConfirmDialogFragment that routes the back press to the fragment's close
 * listener and its animated dismissal.
 */
package app.ui.animation;

import android.app.Dialog;
import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ConfirmDialogWindow extends Dialog {
    public final ConfirmDialogFragment dialogFragment;

    /**
     * Back behaves like cancel: the listener is notified, then the dialog is dismissed with the
     * animation.
     */
    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so the Dialog's default cancel on back does not
        // run, and dismissal always goes through the fragment's animation.
        Function1 listener = this.dialogFragment.onCloseListener;
        if (listener != null) {
            listener.invoke(this.dialogFragment);
        }
        this.dialogFragment.dismissWithAnimation();
    }

    public ConfirmDialogWindow(ConfirmDialogFragment dialogFragment, Context context, int theme) {
        super(context, theme);
        this.dialogFragment = dialogFragment;
    }
}
