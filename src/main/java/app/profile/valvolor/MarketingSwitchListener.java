/*
 * Listens to the general marketing switch: a change enables or disables every scope row and
 * schedules the subscriptions update, then reports the new state to analytics.
 */
package app.profile.valvolor;

import android.widget.CompoundButton;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;

public final class MarketingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public MarketingSwitchListener(ProfileSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // updateUi and SubscriptionsErrorHandler detach this listener while they set the switch,
        // so only user changes reach here.
        ProfileSettingsFragment.setSubscriptionsEnabled(this.fragment, isChecked);
        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(tracker, "Settings", "click", "Accept marketing", isChecked ? 1L : 0L, false, 16);
    }

    public final ProfileSettingsFragment fragment;
}
