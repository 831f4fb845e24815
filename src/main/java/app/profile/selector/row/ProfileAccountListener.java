/*
 * Handles a tap on a profile row: a saved login with no error and a non-empty token is loaded at
 * once and the ID screen dismissed; otherwise a login_expired message is shown and the login
 * screen opens prefilled with the account's email and phone.
 */
package app.profile.selector.row;

import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.login.emailtab.LoginFragment;

import com.sellerex.id.IdAccount;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class ProfileAccountListener implements View.OnClickListener {
    @Override
    public void onClick(View it) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Saved Credentials", "click", "Login with saved credentials", (Long)null, false, 24);
        CharSequence error = this.account.getError();
        // a saved login is usable only without an error and with a token
        if ((error == null || error.length() == 0) && this.account.getScidToken().length() > 0) {
            // The stored token is reused, so no password is asked; an account with no error and
            // token "abc" takes this path, while token "" goes to the else branch.
            SupercellId.INSTANCE.loadAccount$supercellId_release(this.account.getEmail(), this.account.getPhone(), this.account.getScidToken(), true);
            SupercellId.INSTANCE.dismiss();
        } else {
            // The activity is looked up for each step, and each step is skipped on its own when
            // none is found.
            MainActivity activity = UiHelpersKt.getMainActivity((Fragment)this.adapter.fragment);
            if (activity != null) {
                MainActivity.showErrorMessage$default(activity, "login_expired", (Exception)null, 2);
            }

            MainActivity loginActivity = UiHelpersKt.getMainActivity((Fragment)this.adapter.fragment);
            if (loginActivity != null) {
                loginActivity.pushEntry(new LoginFragment.LoginBackStackEntry(null, this.account.getEmail(), this.account.getPhone(), 1));
            }
        }

    }

    public ProfileAccountListener(ProfileSelectorFragment.ProfileAdapter adapter, IdAccount account) {
        this.adapter = adapter;
        this.account = account;
    }

    public final ProfileSelectorFragment.ProfileAdapter adapter;
    public final IdAccount account;
}
