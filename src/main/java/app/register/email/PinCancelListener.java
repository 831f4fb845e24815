/*
 * Cancel handler on the PIN page. It disables both buttons, clears the pending registration held
 * by the shared singleton, and pops the activity's back stack.
 */
package app.register.email;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.internal.Intrinsics;

public final class PinCancelListener implements View.OnClickListener {
    public final RegisterPinFragment fragment;

    public PinCancelListener(RegisterPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppCompatButton appCompatButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "okButton");
        // Both buttons are disabled first so that no further tap can submit or cancel again while
        // the pop is in progress.
        appCompatButton.setEnabled(false);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(false);
        // The pending registration is cleared before the pop is attempted, so it is gone even when
        // no MainActivity is found and nothing is popped.
        SupercellId.INSTANCE.clearPendingRegistration$supercellId_release();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
        if (mainActivity != null) {
            mainActivity.popBackStack();
        }
    }
}
