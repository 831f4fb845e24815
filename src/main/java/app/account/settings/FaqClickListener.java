/*
 * Handles a tap on the FAQ entry: it records a Settings click event labelled FAQ, then pushes a
 * FaqFragment back-stack entry onto the main activity.
 */
package app.account.settings;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.ui.faq.FaqFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class FaqClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click", "FAQ", null,
                false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        // Without a main activity the analytics event is still recorded, but no navigation
        // happens.
        if (activity != null) {
            activity.pushEntry(new FaqFragment.BackStackEntry(true));
        }
    }

    public FaqClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
