/*
 * Immutable row model for one friend in the invite-to-play list. The diff matches rows by id and
 * rebinds a row when its name, avatar or sent flag changes. equals and hashCode cover all four
 * fields, and a static copy helper builds variants of an existing row.
 */
package app.ingame.invite.list;

import app.async.Row;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class InviteFriendRow implements Row {
    public final String scid;
    public final String name;
    public final String avatarUrl;
    /**
     * Whether an invite to this friend has been sent; it is part of the content comparison, so
     * toggling it rebinds the row.
     */
    public final boolean inviteSent;
    public final int layoutId;

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

    public InviteFriendRow(String scid, String name, String avatarUrl, boolean inviteSent) {
        this.scid = scid;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.inviteSent = inviteSent;
        this.layoutId = R.layout.fragment_ingame_invite_to_play_list_item;
    }

    @Override
    public final boolean isSameItem(Row other) {
        // The id alone decides identity, and two null ids count as equal.
        return other instanceof InviteFriendRow && Intrinsics.areEqual(((InviteFriendRow) other).scid, this.scid);
    }

    @Override
    public final boolean isSameContent(Row r) {
        if (!(r instanceof InviteFriendRow)) {
            return false;
        }
        // Unlike the friends row, the avatar URL is compared here, so a new avatar rebinds the
        // row.
        return (Intrinsics.areEqual(this.name, ((InviteFriendRow) r).name)) &&
                Intrinsics.areEqual(this.avatarUrl, ((InviteFriendRow) r).avatarUrl) &&
                this.inviteSent == ((InviteFriendRow) r).inviteSent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InviteFriendRow) {
                InviteFriendRow row = (InviteFriendRow) obj;
                if ((Intrinsics.areEqual(this.scid, row.scid)) && (Intrinsics.areEqual(this.name, row.name)) && (Intrinsics.areEqual(this.avatarUrl, row.avatarUrl)) && this.inviteSent == row.inviteSent) {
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
        // Null fields contribute 0, and the fields are mixed with factor 31 in the same order as
        // equals.
        int result = this.scid != null ? this.scid.hashCode() : 0;
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.avatarUrl != null ? this.avatarUrl.hashCode() : 0);
        return result * 31 + (this.inviteSent ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "FriendRow(scid=" + this.scid + ", name=" + this.name + ", avatarUrl=" + this.avatarUrl + ", inviteSent=" + this.inviteSent + ")";
    }

    // Each bit set in mask takes that value from obj instead of the argument.
    public static InviteFriendRow copyInviteRow(InviteFriendRow obj,
                                                String scid, String name, String avatarUrl,
                                                boolean inviteSent, int mask) {

        // Example: mask 8 with inviteSent true gives a row with obj's inviteSent, since bit 8
        // picks obj's value; to take inviteSent true from the arguments, leave bit 8 clear, for
        // instance with mask 7.
        String newScid = ((mask & 1) != 0 ? obj.scid : scid);
        String newName = ((mask & 2) != 0 ? obj.name : name);
        String newAvatarUrl = ((mask & 4) != 0 ? obj.avatarUrl : avatarUrl);
        boolean newInviteSent = ((mask & 8) != 0 ? obj.inviteSent : inviteSent);
        // Returns a new row and leaves obj unchanged.
        return new InviteFriendRow(newScid, newName, newAvatarUrl, newInviteSent);
    }
}
