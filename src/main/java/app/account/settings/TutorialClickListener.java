/*
 * Handles a tap on the tutorial entry: it records a Tutorial Video click and opens a fixed
 * tutorial video URL in the main activity, skipping the open when there is no main activity.
 * Unlike terms and privacy, this URL is not localized.
 */
package app.account.settings;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class TutorialClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                "Tutorial Video", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        if (activity != null) {
            UiHelpersKt.openUrl(activity, "https://videos.example/tutorial");
        }
    }

    public TutorialClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
