/*
 * Click handler for the log-out button: it logs the click and asks the main activity to show a
 * log-out confirmation dialog.
 */
package app.profile.valvolor;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.ui.animation.LogoutConfirmDialogFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class LogoutClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(tracker, "Settings", "click", "Log out", null, false, 24);
        FragmentActivity activity = this.fragment.getActivity();
        // The activity becomes null when it is not a MainActivity, including when the fragment is
        // detached and getActivity returns null, since instanceof is false for null.
        final MainActivity mainActivity = (MainActivity) (!(activity instanceof MainActivity) ? null : activity);

        if (mainActivity != null) {
            // This listener logs nothing out itself; it only shows the dialog, which is built from
            // four text keys.
            MainActivity.showPopupDialog$default(mainActivity, (LogoutConfirmDialogFragment) LogoutConfirmDialogFragment.companion.createInstance("account_confirm_heading", "account_confirm_description", "account_confirm_btn_confirm", "account_confirm_btn_cancel"), null, 2);
        }

    }

    public LogoutClickListener(ProfileSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final ProfileSettingsFragment fragment;
}
