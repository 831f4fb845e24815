/*
 * Cancel handler on the registration intro page. It disables both buttons, clears the pending
 * registration held by the shared singleton, and pops the activity's back stack to leave the flow.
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

public final class IntroCancelListener implements View.OnClickListener {
    public final RegisterIntroFragment fragment;

    public IntroCancelListener(RegisterIntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppCompatButton appCompatButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "okButton");
        // Both buttons are disabled before any other step, so a second tap cannot run cancel or
        // continue again while the pop is under way.
        appCompatButton.setEnabled(false);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(false);
        // Clearing comes before the pop, so the pending registration is discarded even when no
        // MainActivity is found and the pop is skipped.
        SupercellId.INSTANCE.clearPendingRegistration$supercellId_release();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
        if (mainActivity != null) {
            mainActivity.popBackStack();
        }
    }
}
