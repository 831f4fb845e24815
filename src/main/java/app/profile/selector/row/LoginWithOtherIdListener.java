/*
 * Footer button handler that logs the click and opens the login screen with nothing prefilled, so
 * the user can sign in with an ID that is not saved.
 */
package app.profile.selector.row;

import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.login.emailtab.LoginFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class LoginWithOtherIdListener implements View.OnClickListener {
    @Override
    public void onClick(View it) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Saved Credentials", "click", "Log in with other ID", (Long)null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment)this.adapter.fragment);
        // Without a main activity the click only logs the event.
        if (activity != null) {
            activity.pushEntry(new LoginFragment.LoginBackStackEntry(null, null, null, 7));
        }

    }

    public LoginWithOtherIdListener(ProfileSelectorFragment.ProfileAdapter adapter) {
        this.adapter = adapter;
    }

    public final ProfileSelectorFragment.ProfileAdapter adapter;
}
