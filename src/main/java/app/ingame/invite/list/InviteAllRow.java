/*
 * Header row model for the invite-to-play list that offers to invite all friends. It is identified
 * by its type alone and compared by its friend count and whether the invites were sent.
 */
package app.ingame.invite.list;

import app.async.Row;

import com.sellerex.id.R;

public final class InviteAllRow implements Row {
    public final int friendsCount;
    public final boolean invitesSent;
    /**
     * Always the invite-all item layout, set in the constructor.
     */
    public final int layoutId;

    @Override
    public final int getLayoutId() {
        return layoutId;
    }


    public InviteAllRow(int friendsCount, boolean invitesSent) {
        this.friendsCount = friendsCount;
        this.invitesSent = invitesSent;
        this.layoutId = R.layout.fragment_ingame_invite_to_play_list_item_invite_all;
    }


    @Override
    public final boolean isSameItem(Row other) {
        // All invite-all rows are one item to the diff, so the header is updated in place rather
        // than replaced.
        return other instanceof InviteAllRow;
    }

    @Override
    public final boolean isSameContent(Row r) {
        if (!(r instanceof InviteAllRow)) {
            return false;
        }
        // Example: going from 5 friends with invites not sent to 5 friends with invites sent makes
        // the contents differ, so the row rebinds.
        return this.friendsCount == ((InviteAllRow) r).friendsCount && this.invitesSent == ((InviteAllRow) r).invitesSent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InviteAllRow) {
                InviteAllRow row = (InviteAllRow) obj;
                if (this.friendsCount == row.friendsCount && this.invitesSent == row.invitesSent) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, giving 31 times the count plus 1 when invites were sent;
        // for example, 4 and true give 125.
        int result = this.friendsCount * 31;
        int sentFlag = this.invitesSent ? 1 : 0;
        return result + sentFlag;
    }

    @Override
    public final String toString() {
        return "AddAllRow(friendsCount=" + this.friendsCount + ", invitesSent=" + this.invitesSent + ")";
    }
}
