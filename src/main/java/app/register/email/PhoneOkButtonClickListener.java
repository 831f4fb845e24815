/*
 * Click handler for the phone tab's OK button. It may first log an analytics event, then disables
 * OK and Cancel and starts the phone submission on the fragment. The event fires only when the
 * parent tabs' isRestored flag is set, which the email tab does whenever its email is valid and
 * confirmed.
 */
package app.register.email;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

/**
 * Both buttons stay disabled until an error dialog is dismissed or the flow moves on. An analytics
 * event is logged first if the other tab is also filled.
 */
public final class PhoneOkButtonClickListener implements View.OnClickListener {
    public final RegisterPhoneTabFragment fragment;

    public PhoneOkButtonClickListener(RegisterPhoneTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TabsFragment parentTab = this.fragment.getParentRegisterTab();
        if (parentTab != null && parentTab.isRestored) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Register Progress Step 1 - Phone", "click", "Register with both tabs filled", null, false, 24);
        }
        WidthAdjustingMultilineButton button = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.okButton);
        // Both buttons are disabled before submitPhoneNumber runs, so a second tap cannot start
        // another submission.
        button.setEnabled(false);
        button = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.cancelButton);
        button.setEnabled(false);
        this.fragment.submitPhoneNumber();
    }
}
