/*
 * Click handler for the account info entry: logs the click and pushes the info page onto the main
 * activity's back stack.
 */
package app.profile.valvolor;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;
import app.tutorial.SupercellIdInfoPage;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class SupercellIdInfoClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(tracker, "Settings", "click", "What is Acme Account?", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        // With no MainActivity, only the analytics event is sent.
        if (activity != null) {
            activity.pushEntry(new SupercellIdInfoPage(false));
        }

    }

    public SupercellIdInfoClickListener(ProfileSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final ProfileSettingsFragment fragment;
}
