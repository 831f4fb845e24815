/*
 * Click handler for the terms of service entry: opens the localized terms URL through the main
 * activity.
 */
package app.profile.valvolor;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class TermsClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        String url = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString("account_settings_info_tos_url");
        // A missing localized URL makes the click do nothing, analytics included; a missing
        // MainActivity skips only the opening.
        if (url != null) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click", "Terms of Service", null, false, 24);
            MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
            if (activity != null)
                UiHelpersKt.openUrl(activity, url);
        }
    }

    public TermsClickListener(ProfileSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final ProfileSettingsFragment fragment;
}
