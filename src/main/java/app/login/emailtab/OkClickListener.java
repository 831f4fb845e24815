/*
 * Click handler for the phone tab's OK button. It logs an analytics event when the parent tab
 * reports a pending tab switch, disables both OK and Cancel, then calls submit() on the fragment.
 */
package app.login.emailtab;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

public final class OkClickListener implements View.OnClickListener {
    public final PhoneLoginFragment fragment;

    public OkClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // track if user logs in with both tabs filled
        LoginTabFragment parentLoginFragment = fragment.getParentLoginFragment();
        if (parentLoginFragment != null && parentLoginFragment.tabSwitchPending) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                    "Log In Progress Step 1 - Phone", "click", "Log In with both tabs filled", null, false, 24);
        }

        // disable both buttons
        AppCompatButton okButton = (WidthAdjustingMultilineButton) fragment.findCachedView(R.id.okButton);
        // Disabling both buttons prevents a second submit while a request or an error message is
        // pending; PhoneLoginFragment.onDialogDismissed enables them again when an error dialog
        // closes.
        okButton.setEnabled(false);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) fragment.findCachedView(R.id.cancelButton);
        cancelButton.setEnabled(false);

        fragment.submit();
    }
}
