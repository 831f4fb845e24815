/*
 * Cancels phone registration when clicked. Both the OK and cancel buttons are disabled before
 * anything else, so the page cannot start another action. Then the pending registration held by
 * the shared instance is cleared. Finally, if the fragment is still attached to a main activity,
 * that activity pops its back stack.
 */
package app.register.email;

import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

public final class CancelButtonClickListener implements View.OnClickListener {
    public final RegisterPhoneTabFragment fragment;

    public CancelButtonClickListener(RegisterPhoneTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WidthAdjustingMultilineButton button = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.okButton);
        button.setEnabled(false);
        button = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.cancelButton);
        button.setEnabled(false);
        SupercellId.INSTANCE.clearPendingRegistration$supercellId_release();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
        if (mainActivity != null) {
            mainActivity.popBackStack();
        }
    }
}
