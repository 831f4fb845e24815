/*
 * Header row model for the in-game friends list that offers to add all listed friends, shown with
 * a fixed layout and compared by the list diff only by its count and flag.
 */
package app.ingame.friends;

import app.async.Row;

import com.sellerex.id.R;

public final class AddAllRow implements Row {
    public final int friendsCount;
    public final boolean friendsDidExist;
    public final int layoutId = R.layout.fragment_ingame_friends_list_item_invite_all;

    public AddAllRow(int friendsCount, boolean friendsDidExist) {
        this.friendsCount = friendsCount;
        this.friendsDidExist = friendsDidExist;
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean isSameItem(Row other) {
        // Any two add-all rows count as the same item, so the diff updates this header in place
        // rather than removing and inserting it.
        return other instanceof AddAllRow;
    }

    @Override
    public final boolean isSameContent(Row r) {
        if ((r instanceof AddAllRow)) {
            // A change in either the count or the flag makes the content differ, which makes the
            // diff rebind the row.
            return (this.friendsCount == ((AddAllRow) r).friendsCount) && this.friendsDidExist == ((AddAllRow) r).friendsDidExist;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AddAllRow) {
                AddAllRow row = (AddAllRow) obj;
                if (this.friendsCount == row.friendsCount && this.friendsDidExist == row.friendsDidExist) {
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
        // Uses the same two fields as equals, so equal rows hash alike; for example, count 3 with
        // the flag true gives 3*31+1 = 94.
        return this.friendsCount * 31 + (this.friendsDidExist ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "AddAllRow(friendsCount=" + this.friendsCount + ", friendsDidExist=" + this.friendsDidExist + ")";
    }
}
