/*
 * The click handler ConfirmDialogFragment puts on the dialog's root view: it notifies
 * onCloseListener with the fragment, then dismisses with animation. Unlike the cancel handler, it
 * disables nothing.
 */
package app.ui.animation;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class OkClickListener implements View.OnClickListener {
    public final ConfirmDialogFragment dialogFragment;

    public OkClickListener(ConfirmDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        Function1 listener = this.dialogFragment.onCloseListener;
        if (listener != null) {
            listener.invoke(this.dialogFragment);
        }
        this.dialogFragment.dismissWithAnimation();
    }
}
