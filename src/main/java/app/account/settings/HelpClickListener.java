/*
 * Handles a tap on the help entry. It records a Help & Support click, then runs the action
 * GeneralSettingsFragment chose: SelfHelpPortalAction or GameHelpAction.
 */
package app.account.settings;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;

public final class HelpClickListener implements View.OnClickListener {
    public final Function0 callback;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click",
                "Help & Support", null, false, 24);
        callback.invoke();
    }

    public HelpClickListener(Function0 callback) {
        this.callback = callback;
    }
}
