/*
 * Acts only through the EnterPinFragment it was built with: its cached views, the shared
 * pending-login state, and the activity that UiHelpersKt finds for it.
 */
package app.login.emailtab;

import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cancel disables both buttons so no second tap races the pop. It then drops the pending login and
 * leaves the flow.
 */
public final class PinCancelClickListener implements View.OnClickListener {
    public final EnterPinFragment fragment;

    public PinCancelClickListener(EnterPinFragment enterPinFragment) {
        this.fragment = enterPinFragment;
    }

    @Override
    public final void onClick(View view) {
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.okButton);
        // Throws if the cache has no okButton, before anything is disabled; the same check guards
        // cancelButton.
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "okButton");
        widthAdjustingMultilineButton.setEnabled(false);
        WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(false);
        // Cleared before the pop, so the pending login is dropped even when there is no activity
        // to pop.
        SupercellId.INSTANCE.clearPendingLogin$supercellId_release();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
        // Without an activity, both buttons remain disabled.
        if (mainActivity != null) {
            mainActivity.popBackStack();
        }
    }
}
