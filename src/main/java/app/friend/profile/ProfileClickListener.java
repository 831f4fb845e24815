/*
 * Opens the public profile of the tapped friend. It pushes a back-stack entry built from the row's
 * fields onto the main activity.
 */
package app.friend.profile;

import android.view.View;

import app.core.UiHelpersKt;
import app.async.Row;

import com.sellerex.id.ui.MainActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final PublicProfileFriendsFragment.FriendsAdapter holder;
    public final Row row;

    @Override
    public final void onClick(View view) {
        // If the fragment is not attached to a MainActivity, the click does nothing.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.holder.fragment);
        if (mainActivity != null) {
            // scid, name, avatar, relationship, presence and the block flag are all passed from
            // the row, so the profile screen can show them before it loads anything.
            mainActivity.pushEntry(new PublicProfileFragment.BackStackEntry(null, ((FriendRow) this.row).scid, ((FriendRow) this.row).name, ((FriendRow) this.row).avatarUrl, ((FriendRow) this.row).relationship, ((FriendRow) this.row).presence, ((FriendRow) this.row).blockIncomingFriendRequests, null, false, 256));
        }
    }

    public ProfileClickListener(PublicProfileFriendsFragment.FriendsAdapter friendsAdapter, Row row) {
        this.holder = friendsAdapter;
        this.row = row;
    }
}
