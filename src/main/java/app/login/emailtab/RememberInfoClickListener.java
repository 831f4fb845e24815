/*
 * Handles taps on the remember-me info button. It logs an analytics click for the phone login
 * step, then, if the fragment is attached to a MainActivity, opens the remember-me info popup and
 * passes it the tapped view.
 */
package app.login.emailtab;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class RememberInfoClickListener implements View.OnClickListener {
    public final PhoneLoginFragment fragment;

    public RememberInfoClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Log In Progress Step 1 - Phone",
                "click", "Remember me info", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        if (activity != null) {
            RememberMeDialogKt.showRememberMeInfoDialogPopup(activity, it);
        }
    }
}
