/*
 * Click handler for the help entry: logs the click, then runs whichever help action onViewCreated
 * chose.
 */
package app.profile.valvolor;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;

public final class HelpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {

        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(tracker, "Settings", "click", "Help & Support", null, false, 24);


        // The action is either SelfHelpPortalAction or GameHelpAction; when neither applies,
        // onViewCreated sets no listener.
        action.invoke();

    }

    public HelpClickListener(Function0 action) {
        this.action = action;
    }

    public final Function0 action;
}
