/*
 * Click handler for the tutorial entry: logs the click and opens a fixed tutorial video URL
 * through the main activity.
 */
package app.profile.valvolor;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class TutorialClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;

        AnalyticsTracker.trackEvent(tracker, "Settings", "click", "Tutorial Video", null, false, 24);

        MainActivity activity = UiHelpersKt.getMainActivity(TutorialClickListener.this.fragment);

        // Unlike the terms and privacy entries, this URL is hard-coded rather than read from
        // localized strings, and nothing is opened without a MainActivity.
        if (activity != null) {
            UiHelpersKt.openUrl(activity, "https://youtu.be/VymLtGx_itc");
        }

    }

    public TutorialClickListener(ProfileSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final ProfileSettingsFragment fragment;
}
