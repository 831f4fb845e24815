/*
 * Immutable row model for one friend in the in-game friends list, holding identity, display data,
 * relationship state and two flags. The diff matches rows across updates by id and uses a subset
 * of the fields to decide whether a matched row needs rebinding, while equals and hashCode cover
 * all seven fields. A static copy helper builds a changed row from an existing one.
 */
package app.ingame.friends;

import app.async.Row;
import app.identity.model.StatusUpdate;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class FriendRow implements Row {
    /**
     * Identifier used by isSameItem to match this row across list updates; two null ids match each
     * other.
     */
    public final String scid;
    public final String name;
    public final String avatarUrl;
    public final String gameNickname;
    /**
     * Relationship status, compared with equals in both isSameContent and equals.
     */
    public final StatusUpdate relationship;
    public final boolean blockIncomingFriendRequests;
    public final boolean seen;
    /**
     * Set to the friend item layout in the constructor, so it is the same for every instance.
     */
    public final int layoutId;

    public FriendRow(String scid, String name, String avatarUrl, String gameNickname, StatusUpdate relationship, boolean blockIncomingFriendRequests, boolean seen) {
        this.scid = scid;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.gameNickname = gameNickname;
        this.relationship = relationship;
        this.blockIncomingFriendRequests = blockIncomingFriendRequests;
        this.seen = seen;
        this.layoutId = R.layout.fragment_ingame_friends_list_item_friend;
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean isSameItem(Row other) {
        // Rows with equal ids are one item to the diff even if their name or other data changed;
        // isSameContent then decides whether to rebind.
        return other instanceof FriendRow && Intrinsics.areEqual(((FriendRow) other).scid, this.scid);
    }

    @Override
    public final boolean isSameContent(Row r) {
        if ((r instanceof FriendRow)) {
            // avatarUrl is not compared here, so a change to only the avatar URL does not count as
            // a content change for the diff, although equals would see it.
            return (Intrinsics.areEqual(this.name, (((FriendRow) r).name))) &&
                    Intrinsics.areEqual(this.gameNickname, ((FriendRow) r).gameNickname) &&
                    this.seen == ((FriendRow) r).seen &&
                    Intrinsics.areEqual(this.relationship, (((FriendRow) r).relationship)) &&
                    this.blockIncomingFriendRequests == ((FriendRow) r).blockIncomingFriendRequests;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FriendRow) {
                FriendRow row = (FriendRow) obj;
                // Compares all seven fields, with null-aware equality for the reference fields.
                if ((Intrinsics.areEqual(this.scid, row.scid)) && (Intrinsics.areEqual(this.name, row.name)) && (Intrinsics.areEqual(this.avatarUrl, row.avatarUrl)) && (Intrinsics.areEqual(this.gameNickname, row.gameNickname)) && (Intrinsics.areEqual(this.relationship, row.relationship)) && this.blockIncomingFriendRequests == row.blockIncomingFriendRequests && this.seen == row.seen) {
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
        // Null fields contribute 0, and each step multiplies by 31 before adding the next field,
        // in the same order as equals.
        int result = this.scid != null ? this.scid.hashCode() : 0;
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.avatarUrl != null ? this.avatarUrl.hashCode() : 0);
        result = result * 31 + (this.gameNickname != null ? this.gameNickname.hashCode() : 0);
        result = result * 31 + (this.relationship != null ? this.relationship.hashCode() : 0);
        result = result * 31 + (this.blockIncomingFriendRequests ? 1 : 0);
        return result * 31 + (this.seen ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "FriendRow(scid=" + this.scid + ", name=" + this.name + ", avatarUrl=" + this.avatarUrl + ", gameNickname=" + this.gameNickname + ", relationship=" + this.relationship + ", blockIncomingFriendRequests=" + this.blockIncomingFriendRequests + ", seen=" + this.seen + ")";
    }

    // Each bit set in mask takes that value from obj instead of the argument.
    public static FriendRow copyFriendRow$default(FriendRow obj,
                                                  String scid,
                                                  String name,
                                                  String avatarUrl,
                                                  String gameNickname,
                                                  StatusUpdate relationship,
                                                  boolean blockIncomingFriendRequests,
                                                  boolean seen,
                                                  int mask) {
        // Example: mask 64 keeps obj.seen and takes the other six values from the arguments; mask
        // 127 copies every field from obj.
        if ((mask & 1) != 0) {
            scid = obj.scid;
        }

        if ((mask & 2) != 0) {
            name = obj.name;
        }

        if ((mask & 4) != 0) {
            avatarUrl = obj.avatarUrl;
        }

        if ((mask & 8) != 0) {
            gameNickname = obj.gameNickname;
        }

        if ((mask & 16) != 0) {
            relationship = obj.relationship;
        }

        if ((mask & 32) != 0) {
            blockIncomingFriendRequests = obj.blockIncomingFriendRequests;
        }

        if ((mask & 64) != 0) {
            seen = obj.seen;
        }

        // A new row is always returned, and obj itself is left unchanged.
        return new FriendRow(scid, name, avatarUrl, gameNickname, relationship, blockIncomingFriendRequests, seen);
    }
}
