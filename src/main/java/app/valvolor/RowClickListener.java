/*
 * Handles taps on a connected game's row. It records an analytics click under the game's analytics
 * name, then opens the game's deep link through the main activity when one is available.
 */
package app.valvolor;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;
import app.identity.model.IdSystem;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class RowClickListener implements View.OnClickListener {
    public final ValvoLorFragment.GamesAdapter adapter;
    public final IdSystem game;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
                "Connected Games", "click", GameRowsKt.getAnalyticsName(game), null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(adapter.fragment);
        if (activity != null) {
            // The adapter attaches this listener only when the game is connected and its deepLink
            // is not null.
            UiHelpersKt.openUrl(activity, game.deepLink);
        }
    }

    public RowClickListener(ValvoLorFragment.GamesAdapter adapter, IdSystem game) {
        this.adapter = adapter;
        this.game = game;
    }
}
