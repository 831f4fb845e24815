/*
 * Handles the retry button on the error row. It logs the click, queues InitialDiffComputation over
 * the current rows through rowsLoader, then fetches the friend list again through friendsLoader.
 */
package app.ingame.friends;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;

import java.util.List;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class RetryClickListener
implements View.OnClickListener {
    public final IngameFriendsFragment.FriendsAdapter adapter;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "In-game Friends", "click", "Retry", null, false, 24);
        IngameFriendsFragment fragment = this.adapter.fragment;
        List rows = fragment.friends;
        // Queued before the fetch, using the rows as they are at this moment.
        fragment.rowsLoader.load(KovenantApi.task(new InitialDiffComputation(rows)));
        this.adapter.fragment.friendsLoader.load(SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi.fetchIngameFriends());
    }

    public RetryClickListener(IngameFriendsFragment.FriendsAdapter friendsAdapter) {
        this.adapter = friendsAdapter;
    }
}
