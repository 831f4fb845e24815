/*
 * Retry button handler for the public profile friends list. It logs a "Retry" event, queues a diff
 * built from the current rows via RowsDiffFactory on the fragment's rowsLoader, and then starts a
 * new friends load.
 */
package app.friend.profile;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class RetryClickListener implements View.OnClickListener {
    public final PublicProfileFriendsFragment.FriendsAdapter holder;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker analyticsTracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        AnalyticsTracker.trackEvent(analyticsTracker, "Public Profile Friends", "click", "Retry", null, false, 24);
        // The row-diff task is queued before loadFriends is called, so the list is refreshed from
        // the current rows before new data arrives.
        this.holder.fragment.rowsLoader.load(KovenantApi.task(new RowsDiffFactory(this.holder.fragment.rows)));
        this.holder.fragment.loadFriends();
    }

    public RetryClickListener(PublicProfileFriendsFragment.FriendsAdapter friendsAdapter) {
        this.holder = friendsAdapter;
    }
}
