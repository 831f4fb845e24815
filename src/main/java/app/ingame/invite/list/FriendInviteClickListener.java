/*
 * Click handler for one friend's invite button. It disables the view and shows the sent text at
 * once, before the row update from inviteFriend arrives, and then passes the row to the fragment.
 * The text changes only when the view is a TextView.
 */
package app.ingame.invite.list;

import android.view.View;
import android.widget.TextView;

import app.async.Row;
import app.jaldelor.LocalizedViews;

public final class FriendInviteClickListener implements View.OnClickListener {
    public final InviteToPlayFragment.FriendsAdapter adapter;
    public final Row item;

    public FriendInviteClickListener(InviteToPlayFragment.FriendsAdapter adapter, Row item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        it.setEnabled(false);
        TextView button = (!(it instanceof TextView) ? null : (TextView) it);
        if (button != null) {
            LocalizedViews.setTextKey(button, "ingame_invite_to_play_sent", null, 2);
        }
        this.adapter.fragment.inviteFriend((InviteFriendRow) this.item);
    }
}
