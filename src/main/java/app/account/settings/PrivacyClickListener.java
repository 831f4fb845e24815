/*
 * Handles a tap on the privacy policy entry by looking up a localized URL under
 * account_settings_info_pp_url and opening it through the main activity.
 */
package app.account.settings;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class PrivacyClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        String url = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString("account_settings_info_pp_url");
        // With no localized URL nothing happens at all, not even the analytics event.
        if (url != null) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                    "Privacy Policy", null, false, 24);
            MainActivity activity = UiHelpersKt.getMainActivity(fragment);
            if (activity != null) {
                UiHelpersKt.openUrl(activity, url);
            }
        }
    }

    public PrivacyClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
