/*
 * Click handler for a friend row's add button: it logs an "Add" analytics event and then asks the
 * fragment to send a friend request for that row.
 */
package app.friend.profile;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.async.Row;

import com.sellerex.id.SupercellId;

public final class AddFriendClickListener implements View.OnClickListener {
    public final PublicProfileFriendsFragment.FriendsAdapter holder;
    public final Row row;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile Friends", "click", "Add", null, false, 24);
        // The row is cast to FriendRow, so binding this listener to any other Row type fails at
        // click time. Tracking happens first, so the event is logged even if this call throws.
        PublicProfileFriendsFragment.onAddFriendClicked(this.holder.fragment, (FriendRow) this.row);
    }

    public AddFriendClickListener(PublicProfileFriendsFragment.FriendsAdapter friendsAdapter, Row row) {
        this.holder = friendsAdapter;
        this.row = row;
    }
}
