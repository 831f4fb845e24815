/*
 * Binds friend request rows for a RowAdapter list. The label gets the requester's name, or a short
 * code built from the friend's scid when the name is null. The accept and decline buttons forward
 * the bound row to the listener passed in at construction.
 */
package app.messages.friends;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.async.Row;
import app.async.RowAdapter;
import app.async.SupercellIdFormatter;

import com.sellerex.id.R;

/**
 * Rows of the friend request lists (messages page and in-game requests): the requester's name, or
 * its short code when unnamed, with accept and decline buttons that hand the row to the hosting
 * fragment. Divider, error and message rows are bound by RowAdapter itself.
 */
public final class FriendMessagesAdapter extends RowAdapter {
    public final FriendRequestListener listener;

    public FriendMessagesAdapter(Context context, FriendRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void bindRow(RowAdapter.RowViewHolder holder, int position, Row item) {
        if (item instanceof FriendRow) {
            FriendRow row = (FriendRow) item;
            View view = holder.containerView;
            String name = row.friend.name;
            ((TextView) view.findViewById(R.id.friendNameLabel)).setText(name != null ? name : SupercellIdFormatter.instance.toShortCode(row.friend.scid));
            // Listeners are set again on every bind, so a recycled view always reports the row it
            // currently shows rather than one it showed earlier.
            view.findViewById(R.id.acceptFriendButton).setOnClickListener(v -> listener.accept(row));
            view.findViewById(R.id.declineFriendButton).setOnClickListener(v -> listener.decline(row));
        }
    }
}
