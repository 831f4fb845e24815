/*
 * Immutable value for one row in the public profile friends list: identity, display data,
 * relationship status and the friend-request block flag. It implements the Row contract used by
 * the diff machinery. scid and relationship must be non-null, and the layout id is fixed for every
 * instance.
 */
package app.friend.profile;

import app.async.Row;
import app.identity.model.IdPresenceStatus;
import app.identity.model.StatusUpdate;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class FriendRow implements Row {
    public final String avatarUrl;
    public final boolean blockIncomingFriendRequests;
    public final int layoutId = R.layout.fragment_public_profile_list_item_friend;
    public final String name;
    public final int mutualFriends;
    public final IdPresenceStatus presence;
    public final StatusUpdate relationship;
    public final String scid;

    /**
     * Copy with per-field overrides. Each set bit in mask takes that field from source instead of
     * from the argument: 1 scid, 2 name, 4 avatarUrl, 8 presence, 16 relationship, 32
     * mutualFriends, 64 blockIncomingFriendRequests. Example: mask 111 = 1+2+4+8+32+64, so only
     * relationship comes from the argument.
     */
    public static FriendRow copy$default(FriendRow source, String scid, String name, String avatarUrl, IdPresenceStatus presence, StatusUpdate relationship, int mutualFriends, boolean blockIncomingFriendRequests, int mask) {
        if ((mask & 1) != 0) {
            scid = source.scid;
        }
        if ((mask & 2) != 0) {
            name = source.name;
        }
        if ((mask & 4) != 0) {
            avatarUrl = source.avatarUrl;
        }
        if ((mask & 8) != 0) {
            presence = source.presence;
        }
        if ((mask & 16) != 0) {
            relationship = source.relationship;
        }
        if ((mask & 32) != 0) {
            mutualFriends = source.mutualFriends;
        }
        if ((mask & 64) != 0) {
            blockIncomingFriendRequests = source.blockIncomingFriendRequests;
        }
        // Checked after the mask is applied, so a null scid or relationship argument is allowed as
        // long as its bit selects the source value.
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        Intrinsics.checkParameterIsNotNull(relationship, "relationship");
        return new FriendRow(scid, name, avatarUrl, presence, relationship, mutualFriends, blockIncomingFriendRequests);
    }

    public FriendRow(String scid, String name, String avatarUrl, IdPresenceStatus presence, StatusUpdate relationship, int mutualFriends, boolean blockIncomingFriendRequests) {
        Intrinsics.checkParameterIsNotNull(scid, "scid");
        Intrinsics.checkParameterIsNotNull(relationship, "relationship");
        this.scid = scid;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.presence = presence;
        this.relationship = relationship;
        this.mutualFriends = mutualFriends;
        this.blockIncomingFriendRequests = blockIncomingFriendRequests;
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        return (row instanceof FriendRow) && Intrinsics.areEqual(((FriendRow) row).scid, this.scid);
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Only name, the relationship's class (not its value) and mutualFriends count as content.
        // Changes to avatarUrl, presence or the block flag, or a new relationship of the same
        // class, do not trigger a rebind through the diff.
        return (row instanceof FriendRow) && Intrinsics.areEqual(this.name, ((FriendRow) row).name) && Intrinsics.areEqual(this.relationship.getClass(), ((FriendRow) row).relationship.getClass()) && this.mutualFriends == ((FriendRow) row).mutualFriends;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof FriendRow)) {
                return false;
            }
            FriendRow friendRow = (FriendRow) obj;
            if (!Intrinsics.areEqual(this.scid, friendRow.scid) || !Intrinsics.areEqual(this.name, friendRow.name) || !Intrinsics.areEqual(this.avatarUrl, friendRow.avatarUrl) || !Intrinsics.areEqual(this.presence, friendRow.presence) || !Intrinsics.areEqual(this.relationship, friendRow.relationship) || this.mutualFriends != friendRow.mutualFriends || this.blockIncomingFriendRequests != friendRow.blockIncomingFriendRequests) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        boolean blockedFlag;
        String scid = this.scid;
        int i = 0;
        // Each nullable field contributes its hash or 0, and the running total is multiplied by 31
        // between fields.
        int hashCode = (scid != null ? scid.hashCode() : 0) * 31;
        String name = this.name;
        int hashCode2 = ((hashCode + (name != null ? name.hashCode() : 0)) * 31) + 0;
        String avatarUrl = this.avatarUrl;
        int hashCode3 = ((hashCode2 + (avatarUrl != null ? avatarUrl.hashCode() : 0)) * 31) + 0;
        IdPresenceStatus idPresenceStatus = this.presence;
        int hashCode4 = ((hashCode3 + (idPresenceStatus != null ? idPresenceStatus.hashCode() : 0)) * 31) + 0;
        StatusUpdate statusUpdate = this.relationship;
        if (statusUpdate != null) {
            i = statusUpdate.hashCode();
        }
        int hashCode5 = ((((hashCode4 + i) * 31) + this.mutualFriends) * 31) + 0;
        boolean blocked = this.blockIncomingFriendRequests;
        // The block flag contributes 1 when true and 0 when false, added last without a further
        // multiply.
        if (blocked) {
            blockedFlag = true;
        } else {
            blockedFlag = blocked;
        }
        return hashCode5 + (blockedFlag ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "FriendRow(scid=" + this.scid + ", name=" + this.name + ", avatarUrl=" + this.avatarUrl + ", presence=" + this.presence + ", relationship=" + this.relationship + ", mutualFriends=" + this.mutualFriends + ", blockIncomingFriendRequests=" + this.blockIncomingFriendRequests + ")";
    }
}
