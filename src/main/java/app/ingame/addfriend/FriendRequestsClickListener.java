/*
 * Opens the friend requests screen when the friend requests row of the in-game add friend screen
 * is tapped, after logging the tap to analytics.
 */
package app.ingame.addfriend;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.messages.friends.InGameFriendRequestsFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

public final class FriendRequestsClickListener implements View.OnClickListener {
  public final InGameAddFriendFragment fragment;

  public FriendRequestsClickListener(InGameAddFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics,
        "In-game - Invite Friends", "click", "Friend requests", null, false, 24);
    MainActivity activity = UiHelpersKt.getMainActivity(fragment);
    // The fragment may no longer be tied to the main activity when the click arrives, so nothing
    // is pushed in that case.
    if (activity != null) {
      activity.pushEntry(new InGameFriendRequestsFragment.InGameFriendRequestsPage());
    }
  }
}
