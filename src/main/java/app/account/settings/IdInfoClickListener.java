/*
 * Handles a tap on the info entry: it records a Settings click event with the entry's label and
 * pushes a SupercellIdInfoPage onto the main activity. Navigation is skipped when no main activity
 * is reachable.
 */
package app.account.settings;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.tutorial.SupercellIdInfoPage;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class IdInfoClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                "What is Nimbus ID?", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        if (activity != null) {
            // The false argument is passed to the page as is; its meaning is set by SupercellIdInfoPage.
            activity.pushEntry(new SupercellIdInfoPage(false));
        }
    }

    public IdInfoClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
