package app.friend.profile;

import app.async.Row;
import app.identity.model.IdPresenceStatus;
import app.identity.model.StatusUpdate;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable list row for one friend. The scid is its identity, and it and the relationship are
 * never null.
 */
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
     * The mask bits are scid 1, name 2, avatar 4, presence 8, relationship 16, mutual friends 32
     * and block flag 64. A set bit keeps the existing value. For example, mask 111 is 127 minus
     * 16, so only the relationship is replaced.
     */
    public static FriendRow copy$default(FriendRow friendRow, String str, String str2, String str3, IdPresenceStatus idPresenceStatus, StatusUpdate statusUpdate, int i, boolean z, int i2) {
        if ((i2 & 1) != 0) {
            str = friendRow.scid;
        }
        if ((i2 & 2) != 0) {
            str2 = friendRow.name;
        }
        if ((i2 & 4) != 0) {
            str3 = friendRow.avatarUrl;
        }
        if ((i2 & 8) != 0) {
            idPresenceStatus = friendRow.presence;
        }
        if ((i2 & 16) != 0) {
            statusUpdate = friendRow.relationship;
        }
        if ((i2 & 32) != 0) {
            i = friendRow.mutualFriends;
        }
        if ((i2 & 64) != 0) {
            z = friendRow.blockIncomingFriendRequests;
        }
        Intrinsics.checkParameterIsNotNull(str, "scid");
        Intrinsics.checkParameterIsNotNull(statusUpdate, "relationship");
        return new FriendRow(str, str2, str3, idPresenceStatus, statusUpdate, i, z);
    }

    public FriendRow(String str, String str2, String str3, IdPresenceStatus idPresenceStatus, StatusUpdate statusUpdate, int i, boolean z) {
        Intrinsics.checkParameterIsNotNull(str, "scid");
        Intrinsics.checkParameterIsNotNull(statusUpdate, "relationship");
        this.scid = str;
        this.name = str2;
        this.avatarUrl = str3;
        this.presence = idPresenceStatus;
        this.relationship = statusUpdate;
        this.mutualFriends = i;
        this.blockIncomingFriendRequests = z;
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // The same scid means the same item, so a rename animates as a change rather than a remove
        // and insert.
        return (row instanceof FriendRow) && Intrinsics.areEqual((Object) ((FriendRow) row).scid, (Object) this.scid);
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // The content check looks only at name, relationship type and mutual count. A change in
        // avatar, presence, block flag or relationship data of the same class does not redraw the
        // row.
        return (row instanceof FriendRow) && Intrinsics.areEqual((Object) this.name, (Object) ((FriendRow) row).name) && Intrinsics.areEqual(this.relationship.getClass(), ((FriendRow) row).relationship.getClass()) && this.mutualFriends == ((FriendRow) row).mutualFriends;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof FriendRow)) {
                return false;
            }
            FriendRow friendRow = (FriendRow) obj;
            // Equality compares all seven fields, which is stricter than isSameContent.
            if (!Intrinsics.areEqual((Object) this.scid, (Object) friendRow.scid) || !Intrinsics.areEqual((Object) this.name, (Object) friendRow.name) || !Intrinsics.areEqual((Object) this.avatarUrl, (Object) friendRow.avatarUrl) || !Intrinsics.areEqual(this.presence, friendRow.presence) || !Intrinsics.areEqual(this.relationship, friendRow.relationship) || this.mutualFriends != friendRow.mutualFriends || this.blockIncomingFriendRequests != friendRow.blockIncomingFriendRequests) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        boolean z;
        String str = this.scid;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.name;
        int hashCode2 = ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + 0;
        String str3 = this.avatarUrl;
        int hashCode3 = ((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31) + 0;
        IdPresenceStatus idPresenceStatus = this.presence;
        int hashCode4 = ((hashCode3 + (idPresenceStatus != null ? idPresenceStatus.hashCode() : 0)) * 31) + 0;
        StatusUpdate statusUpdate = this.relationship;
        if (statusUpdate != null) {
            i = statusUpdate.hashCode();
        }
        // The added zeros do not change the hash.
        int hashCode5 = ((((hashCode4 + i) * 31) + this.mutualFriends) * 31) + 0;
        boolean z2 = this.blockIncomingFriendRequests;
        if (z2) {
            z = true;
        } else {
            z = z2;
        }
        // The flag contributes 1 when true and 0 when false.
        return hashCode5 + (z ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "FriendRow(scid=" + this.scid + ", name=" + this.name + ", avatarUrl=" + this.avatarUrl + ", presence=" + this.presence + ", relationship=" + this.relationship + ", mutualFriends=" + this.mutualFriends + ", blockIncomingFriendRequests=" + this.blockIncomingFriendRequests + ")";
    }
}
