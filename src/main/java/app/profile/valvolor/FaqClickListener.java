/*
 * Click handler for the FAQ entry on the settings screen: it logs a click event, then pushes a FAQ
 * back-stack entry onto the main activity.
 */
package app.profile.valvolor;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;
import app.ui.faq.FaqFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class FaqClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(tracker, "Settings", "click", "FAQ", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        // When the fragment yields no MainActivity, only the analytics event is sent and no screen
        // is pushed.
        if (activity != null) {
            activity.pushEntry(new FaqFragment.BackStackEntryV1(true));
        }

    }

    public FaqClickListener(ProfileSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final ProfileSettingsFragment fragment;
}
