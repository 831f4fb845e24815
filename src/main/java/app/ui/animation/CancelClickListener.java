/*
 * Handles the cancel button of a ConfirmDialogFragment: it disables the button, tells the
 * fragment's close listener, then starts the animated dismissal.
 */
package app.ui.animation;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialogFragment dialogFragment;

    public CancelClickListener(ConfirmDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.dialogFragment._$_findCachedViewById(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "cancelButton");
        // Disabling first stops further taps from calling the close listener again while the
        // dismissal animation runs. The check above fails if the button is not in the view.
        widthAdjustingMultilineButton.setEnabled(false);
        Function1 listener = this.dialogFragment.onCloseListener;
        if (listener != null) {
            listener.invoke(this.dialogFragment);
        }
        this.dialogFragment.dismissWithAnimation();
    }
}
