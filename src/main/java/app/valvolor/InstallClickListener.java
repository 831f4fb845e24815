/*
 * Handles taps on a game's install button. It opens the store link through the main activity when
 * the fragment has one, then records an analytics click labelled with the word Install and the
 * game's analytics name.
 */
package app.valvolor;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;
import app.identity.model.IdSystem;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class InstallClickListener implements View.OnClickListener {
    public final String installUrl;
    public final ValvoLorFragment.GamesAdapter adapter;
    public final IdSystem game;

    @Override
    public final void onClick(View view) {
        MainActivity activity = UiHelpersKt.getMainActivity(adapter.fragment);
        if (activity != null) {
            UiHelpersKt.openUrl(activity, installUrl);
        }
        // The event is tracked even when no activity was found to open the link.
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Connected Games", "click", "Install " + GameRowsKt.getAnalyticsName(game), null, false, 24);
    }

    public InstallClickListener(String installUrl, ValvoLorFragment.GamesAdapter adapter, View view,
            IdSystem game) {
        this.installUrl = installUrl;
        this.adapter = adapter;
        this.game = game;
    }
}
