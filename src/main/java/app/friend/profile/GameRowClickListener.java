/*
 * Handles a tap on a game row in a friend's public profile. It logs a "click" event for the
 * "Public Profile Games" screen, labelled with the game's analytics name, and then opens the
 * game's link URL in the main activity. The adapter attaches it only to rows whose link URL is
 * non-null, so getLinkUrl is expected to be set here.
 */
package app.friend.profile;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.core.UiHelpersKt;
import app.identity.model.IdConnectedSystem;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class GameRowClickListener implements View.OnClickListener {
  public final PublicProfileGamesFragment.GamesAdapter adapter;
  public final IdConnectedSystem game;

  @Override
  public final void onClick(View v) {
    AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
    String screenName = "Public Profile Games";
    String gameName = GameRows.analyticsName(this.game);
    AnalyticsTracker.trackEvent(tracker, screenName, "click", gameName, null, false, 24);

    // When no main activity is found for the adapter's fragment, the tap is still logged but no
    // URL is opened.
    MainActivity activity = UiHelpersKt.getMainActivity(this.adapter.fragment);
    if (activity != null) {
        UiHelpersKt.openUrl(activity, this.game.getLinkUrl());
    }
  }

  public GameRowClickListener(PublicProfileGamesFragment.GamesAdapter adapter, IdConnectedSystem game) {
    this.adapter = adapter;
    this.game = game;
  }
}
