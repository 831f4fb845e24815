/*
 * Handles a tap on one friend row's add button. It removes that row from the fragment's list at
 * once. It then accepts a pending request when the row's relationship is TimedStatusTwo and sends
 * a new request otherwise, with ErrorRowsHandler attached to run on the UI thread if the call
 * fails. Finally it disables the tapped button.
 */
package app.ingame.friends;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.async.Row;
import app.identity.model.StatusUpdate;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;

public final class AddFriendClickListener
implements View.OnClickListener {
    public final IngameFriendsFragment.FriendsAdapter adapter;
    public final Row item;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "In-game Friends", "click", "Add", null, false, 24);
        IngameFriendsFragment fragment = this.adapter.fragment;
        FriendRow friend = (FriendRow) this.item;
        // When rows are not loaded yet (null), no row is removed, but the request below still goes
        // out.
        List<? extends Row> rows = fragment.friends;
        if (rows != null) {
            ArrayList<FriendRow> friendRows = new ArrayList<>();
            // Only FriendRow entries survive this pass, because updateRows takes friend rows only.
            for (Row row : rows) {
                if (!(row instanceof FriendRow)) {
                    row = null;
                }
                FriendRow friendRow = (FriendRow) row;
                if (friendRow != null) {
                    friendRows.add(friendRow);
                }
            }
            ArrayList<FriendRow> remaining = new ArrayList<>();
            for (FriendRow row : friendRows) {
                // isSameItem decides which row is the tapped friend, so only that row is dropped.
                if (!row.isSameItem(friend)) {
                    remaining.add(row);
                }
            }
            fragment.updateRows(remaining);
        }
        // Example: a row whose relationship is TimedStatusTwo calls acceptFriendRequest(scid); any
        // other relationship calls sendFriendRequest(scid, null).
        Promise promise = friend.relationship instanceof StatusUpdate.TimedStatus.TimedStatusTwo
                ? SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.acceptFriendRequest(friend.scid)
                : SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.sendFriendRequest(friend.scid, null);
        // The failure handler gets only a weak reference, so a pending request does not keep a
        // closed fragment alive.
        WeakReference<IngameFriendsFragment> weakReference = new WeakReference<>(fragment);
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new ErrorRowsHandler(weakReference, friend));
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        // Disabling the button blocks repeat taps; bindRow enables it again whenever the row is
        // rebound.
        view.setEnabled(false);
    }

    public AddFriendClickListener(IngameFriendsFragment.FriendsAdapter friendsAdapter, Row row) {
        this.adapter = friendsAdapter;
        this.item = row;
    }
}
