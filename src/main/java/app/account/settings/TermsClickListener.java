/*
 * Handles a tap on the terms of service entry by looking up a localized URL under
 * account_settings_info_tos_url and opening it through the main activity.
 */
package app.account.settings;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class TermsClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        String url = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString("account_settings_info_tos_url");
        // A missing localized URL makes the tap a no-op, and the analytics event is skipped as
        // well.
        if (url != null) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                    "Terms of Service", null, false, 24);
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if (activity != null) {
                UiHelpersKt.openUrl(activity, url);
            }
        }
    }

    public TermsClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
