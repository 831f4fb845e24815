/*
 * Handles a tap on the install button of an unconnected game row. It opens the stored store link
 * through the main activity and logs an analytics click named after the game.
 */
package app.profile.valvolor;

import android.view.View;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.identity.model.IdSystem;
import app.valvolor.GameRowsKt;

public final class InstallClickListener implements View.OnClickListener {
    public final String installUrl;
    public final ValvoLorFragment fragment;
    public final IdSystem system;

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.fragment);
        if (mainActivity != null) {
            // Skipped if the fragment has no main activity, but the analytics event below is still
            // sent.
            UiHelpersKt.openUrl(mainActivity, this.installUrl);
        }
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Connected Games", "click", "Install " + GameRowsKt.getAnalyticsName(this.system), null, false, 24);
    }

    public InstallClickListener(String installUrl, View view, ValvoLorFragment fragment, IdSystem idSystem, boolean connected, int backgroundRes) {
        this.installUrl = installUrl;
        this.fragment = fragment;
        this.system = idSystem;
    }
}
