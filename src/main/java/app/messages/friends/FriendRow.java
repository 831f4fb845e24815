/*
 * A row for one received friend request, pairing the friend's info with a timestamped
 * relationship. Diffing treats two rows as the same item when their scid matches, and as the same
 * content when name, avatar and timestamp match. The layout is always the friend-request list
 * item.
 */
package app.messages.friends;

import app.async.Row;
import app.identity.model.IdFriendInfo;
import app.identity.model.StatusUpdate;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class FriendRow implements Row {

	public final IdFriendInfo friend;
	public final StatusUpdate.TimedStatus relationship;
	public final int layoutRes;


	@Override
	public boolean isSameItem(Row other) {
		Intrinsics.checkParameterIsNotNull(other, "other");
		// Matching on scid alone lets DiffUtil treat an updated request as a change to an existing
		// row rather than a removal plus an insertion.
		return other instanceof FriendRow && Intrinsics.areEqual(((FriendRow) other).friend.scid, this.friend.scid);
	}

	@Override
	public boolean isSameContent(Row other) {
		Intrinsics.checkParameterIsNotNull(other, "other");
		// Only name, avatar and timestamp are compared, so changes to other friend fields do not
		// trigger a rebind.
		return !(other instanceof FriendRow) ? false : (
				!Intrinsics.areEqual(this.friend.name, ((FriendRow) other).friend.name) ? false : (
						!Intrinsics.areEqual(this.friend.avatarImage, ((FriendRow) other).friend.avatarImage) ? false :
								Intrinsics.areEqual(this.relationship.getTimestamp(), ((FriendRow) other).relationship.getTimestamp())
				)
		);
	}


	public FriendRow(IdFriendInfo friend, StatusUpdate.TimedStatus relationship) {
		Intrinsics.checkParameterIsNotNull(friend, "friend");
		Intrinsics.checkParameterIsNotNull(relationship, "relationship");

		this.friend = friend;
		this.relationship = relationship;
		this.layoutRes = R.layout.fragment_messages_list_item_friend_request;
	}

	@Override
	public int getLayoutId() {
		return this.layoutRes;
	}

	@Override
	public String toString() {
		return "FriendRow(friend=" + this.friend + ", relationship=" + this.relationship + ")";
	}

	@Override
	public int hashCode() {
		IdFriendInfo friendInfo = this.friend;
		// The hash combines friend and relationship as friend * 31 + relationship, using the same
		// two fields that equals compares.
		int result = (friendInfo != null ? friendInfo.hashCode() : 0) * 31;
		StatusUpdate.TimedStatus status = this.relationship;
		return result + (status != null ? status.hashCode() : 0);
	}

	@Override
	public boolean equals(Object other) {
		// Equality compares the whole friend object and the whole relationship, which is stricter
		// than isSameContent.
		if(this != other) {
			if(other instanceof FriendRow) {
				FriendRow row = (FriendRow)other;
				if(Intrinsics.areEqual(this.friend, row.friend) && Intrinsics.areEqual(this.relationship, row.relationship)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
