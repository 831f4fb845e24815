/*
 * Handles a tap on a game row by logging an analytics click named after the game and then opening
 * the game's deep link through the main activity.
 */
package app.profile.valvolor;

import android.view.View;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.identity.model.IdSystem;
import app.valvolor.GameRowsKt;

public final class RowClickListener implements View.OnClickListener {
    public final ValvoLorFragment fragment;
    public final IdSystem system;

    @Override
    public final void onClick(View v) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Connected Games", "click", GameRowsKt.getAnalyticsName(this.system), null, false, 24);
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
        if (mainActivity != null) {
            // The fragment attaches this listener only when deepLink is non-null, and enables the
            // row only when the game is also connected.
            UiHelpersKt.openUrl(mainActivity, this.system.deepLink);
        }
    }

    public RowClickListener(ValvoLorFragment fragment, IdSystem idSystem, boolean connected, int backgroundRes) {
        this.fragment = fragment;
        this.system = idSystem;
    }
}
