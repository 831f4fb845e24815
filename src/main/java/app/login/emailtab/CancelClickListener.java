/*
 * Click handler for the confirm page's cancel button: it disables both buttons, clears the pending
 * login on the shared singleton and pops the hosting activity's back stack.
 */
package app.login.emailtab;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import app.core.UiHelpersKt;

public final class CancelClickListener implements View.OnClickListener {
    public final LoginConfirmFragment owner;

    public CancelClickListener(LoginConfirmFragment loginConfirmFragment) {
        this.owner = loginConfirmFragment;
    }

    @Override
    public final void onClick(View view) {
        // The buttons are disabled first so neither can be tapped again during the cancel;
        // setEnabled is called on the lookup result directly, so both views must exist.
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.owner.findView(R.id.okButton);
        widthAdjustingMultilineButton.setEnabled(false);
        widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.owner.findView(R.id.cancelButton);
        widthAdjustingMultilineButton.setEnabled(false);
        SupercellId.INSTANCE.clearPendingLogin$supercellId_release();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.owner);
        // With no MainActivity found, the pending login is still cleared but nothing is popped.
        if (mainActivity != null) {
            mainActivity.popBackStack();
        }
    }
}
