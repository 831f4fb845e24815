/*
 * Opens the public profile of the tapped friend row by pushing a PublicProfileFragment back-stack
 * entry. The entry is built from the row's scid, name, avatar, relationship and block flag.
 */
package app.ingame.friends;

import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;
import app.async.Row;
import app.friend.profile.PublicProfileFragment;

import com.sellerex.id.ui.MainActivity;

public final class FriendProfileClickListener
implements View.OnClickListener {
    public final IngameFriendsFragment.FriendsAdapter adapter;
    public final Row item;

    @Override
    public final void onClick(View view) {
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment) this.adapter.fragment);
        if (activity != null) {
            // The cast assumes this listener is set only on FriendRow items, as bindRow does;
            // without a MainActivity nothing opens.
            FriendRow friend = (FriendRow) this.item;
            activity.pushEntry(new PublicProfileFragment.BackStackEntry(null, friend.scid, friend.name, friend.avatarUrl, friend.relationship, null, friend.blockIncomingFriendRequests, null, false, 256));
        }
    }

    public FriendProfileClickListener(IngameFriendsFragment.FriendsAdapter friendsAdapter, Row row) {
        this.adapter = friendsAdapter;
        this.item = row;
    }
}
