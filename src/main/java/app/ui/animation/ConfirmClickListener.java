/*
 * Click handler for the logout confirmation's OK button. It disables the button, records a
 * "Confirm logout" analytics event and logs out. It then fades the confirmation dialog out and
 * calls dismiss on the shared INSTANCE singleton.
 */
package app.ui.animation;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

public final class ConfirmClickListener implements View.OnClickListener {
    public final LogoutConfirmDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton)this.dialog._$_findCachedViewById(R.id.okButton);
        // The button is disabled first, so a second tap during the fade-out cannot run the logout
        // again.
        okButton.setEnabled(false);
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click", "Confirm logout", null, true, 8);
        SupercellId.INSTANCE.logout$supercellId_release();
        this.dialog.dismissWithAnimation();
        SupercellId.INSTANCE.dismiss();
    }

    public ConfirmClickListener(LogoutConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }
}
