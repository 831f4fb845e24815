/*
 * Represents one friend entry in a row list and derives a display status from the friend's
 * relationship and presence. Item identity is the friend's scid, so a row keeps its place when
 * other fields change. Content equality compares name, avatar and the derived status, so a
 * presence change rebinds the row. equals and hashCode go by the whole friend object instead.
 */
package app.valvolor;

import app.async.Row;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdPresenceStatus;
import app.identity.model.StatusUpdate;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class FriendRow implements Row {
    /**
     * isSameItem, isSameContent and getStatus dereference this without a null check, while
     * hashCode maps a null friend to 0.
     */
    public final IdFriendInfo friend;
    public final int layoutId;

    @Override
    public final boolean isSameItem(Row other) {
        // Two rows with the same scid are the same item even if their name, avatar or presence
        // differ; any row that is not a FriendRow never matches.
        return other instanceof FriendRow && Intrinsics.areEqual(((FriendRow) other).friend.scid,
                friend.scid);
    }

    @Override
    public final boolean isSameContent(Row other) {
        if (!(other instanceof FriendRow)) {
            return false;
        }
        FriendRow otherRow = (FriendRow) other;
        // getStatus builds a new object on each call, so Online values match by their fields; for
        // example, two rows online with the same system and username have equal content.
        return Intrinsics.areEqual(friend.name, otherRow.friend.name)
                && Intrinsics.areEqual(friend.avatarImage, otherRow.friend.avatarImage)
                && Intrinsics.areEqual(getStatus(), otherRow.getStatus());
    }

    /**
     * A friend (TimedStatusThree relationship) is online with presence, offline without it;
     * any other relationship is a pending request.
     */
    public final FriendStatus getStatus() {
        IdFriendInfo friend = this.friend;
        FriendStatus status;
        if (friend.relationship instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
            IdPresenceStatus presence = friend.presence;
            // presence.system is stored as appIcon and presence.username as playingName, in that
            // argument order.
            status = presence != null
                    ? new FriendStatus.Online(presence.system, presence.username)
                    : FriendStatus.Offline.INSTANCE;
        } else {
            status = FriendStatus.Pending.INSTANCE;
        }
        return status;
    }

    public FriendRow(IdFriendInfo friend) {
        this.friend = friend;
        layoutId = R.layout.fragment_profile_list_item_friend;
    }

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FriendRow) {
                FriendRow other = (FriendRow) o;
                // Stricter than isSameItem: the whole friend object must be equal, not just the
                // scid.
                if (Intrinsics.areEqual(friend, other.friend)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        IdFriendInfo friend = this.friend;
        return friend != null ? friend.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "FriendRow(friend=" + friend + ")";
    }

    /**
     * Presence shown for a friend; the singleton states compare by identity, Online by
     * system and username.
     */
    public abstract static class FriendStatus {
        public FriendStatus() {}

        public static final class Pending extends FriendStatus {
            public static final Pending INSTANCE = new Pending();

            public Pending() {
                super();
            }
        }

        public static final class Offline extends FriendStatus {
            public static final Offline INSTANCE = new Offline();

            public Offline() {
                super();
            }
        }

        public static final class Online extends FriendStatus {
            public final String appIcon;
            public final String playingName;

            public Online(String appIcon, String playingName) {
                super();
                this.appIcon = appIcon;
                this.playingName = playingName;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof Online) {
                        Online other = (Online) o;
                        if (Intrinsics.areEqual(appIcon, other.appIcon)
                                && Intrinsics.areEqual(playingName, other.playingName)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                String appIcon = this.appIcon;
                // Uses the usual 31-multiplier combination with null fields counted as 0, so both
                // fields null gives 0.
                int result = (appIcon != null ? appIcon.hashCode() : 0) * 31;
                String playingName = this.playingName;
                return result + (playingName != null ? playingName.hashCode() : 0);
            }

            @Override
            public final String toString() {
                return "Playing(appIcon=" + appIcon + ", playingName=" + playingName + ")";
            }
        }
    }
}
