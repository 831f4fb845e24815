/*
 * Dialog window created by AnimatedDialogFragment whose back key starts the fragment's fade-out
 * dismissal instead of cancelling the dialog at once.
 */
package app.ui.animation;

import android.app.Dialog;
import android.content.Context;

public final class BackPressDialog extends Dialog {
    public final AnimatedDialogFragment dialog;

    @Override
    public final void onBackPressed() {
        this.dialog.dismissWithAnimation();
    }

    public BackPressDialog(AnimatedDialogFragment dialog, Context context, int theme) {
        super(context, theme);
        this.dialog = dialog;
    }
}
