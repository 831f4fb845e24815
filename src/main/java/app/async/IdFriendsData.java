/*
 * Immutable snapshot of a friend list plus an initial flag, compared by list contents and flag;
 * IdFriendsStore produces these and ChangeObserver uses the flag to decide whether to notify.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import com.sellerex.id.IdFriend;

import java.util.List;

public final class IdFriendsData {
    public final List<IdFriend> friends;
    /**
     * ResetAction sets this true; AddAction and RemoveAction set it false.
     */
    public final boolean initial;

    public IdFriendsData(List<IdFriend> friends, boolean initial) {
        Intrinsics.checkParameterIsNotNull(friends, "friends");
        this.friends = friends;
        this.initial = initial;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IdFriendsData) {
                IdFriendsData idFriendsData = (IdFriendsData) other;
                if (Intrinsics.areEqual(this.friends, idFriendsData.friends) && this.initial == idFriendsData.initial) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List list = this.friends;
        // List hash times 31 plus 1 when initial, so the same list hashes one apart under the two
        // flag values.
        return ((list != null ? list.hashCode() : 0) * 31) + (this.initial ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "IdFriendsData(friends=" + this.friends + ", initial=" + this.initial + ")";
    }
}
