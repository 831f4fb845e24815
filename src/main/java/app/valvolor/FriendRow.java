package app.valvolor;

import app.async.Row;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdPresenceStatus;
import app.identity.model.StatusUpdate;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * List row for a friend; identity is the friend's scid, while content compares name, avatar and
 * derived status.
 */
public final class FriendRow implements Row {
    public final IdFriendInfo friend;
    public final int layoutId;

    @Override
    public final boolean isSameItem(Row other) {
        return other instanceof FriendRow && Intrinsics.areEqual((Object) ((FriendRow) other).friend.scid,
                (Object) friend.scid);
    }

    @Override
    public final boolean isSameContent(Row other) {
        if (!(other instanceof FriendRow)) {
            return false;
        }
        FriendRow otherRow = (FriendRow) other;
        // Status is recomputed on both sides, so presence changes trigger a rebind even when name
        // and avatar match.
        return Intrinsics.areEqual((Object) friend.name, (Object) otherRow.friend.name)
                && Intrinsics.areEqual((Object) friend.avatarImage, (Object) otherRow.friend.avatarImage)
                && Intrinsics.areEqual(getStatus(), otherRow.getStatus());
    }

    /**
     * Only the TimedStatusThree relationship reports presence; with it, missing presence means
     * unknown, any other relationship means offline.
     */
    public final FriendStatus getStatus() {
        IdFriendInfo friend = this.friend;
        FriendStatus status;
        if (friend.relationship instanceof StatusUpdate.TimedStatus.TimedStatusThree) {
            IdPresenceStatus presence = friend.presence;
            status = presence != null
                    ? new FriendStatus.PlayingStatus(presence.system, presence.username)
                    : FriendStatus.UnknownStatus.INSTANCE;
        } else {
            status = FriendStatus.OfflineStatus.INSTANCE;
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

    /**
     * Equality uses the whole friend object, unlike isSameItem which uses only scid.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FriendRow) {
                FriendRow other = (FriendRow) o;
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
     * Presence shown for a friend; the singleton states compare by identity, PlayingStatus by
     * system and username.
     */
    public abstract static class FriendStatus {
        public FriendStatus() {}

        public static final class OfflineStatus extends FriendStatus {
            public static final OfflineStatus INSTANCE = new OfflineStatus();

            public OfflineStatus() {
                super();
            }
        }

        public static final class UnknownStatus extends FriendStatus {
            public static final UnknownStatus INSTANCE = new UnknownStatus();

            public UnknownStatus() {
                super();
            }
        }

        public static final class PlayingStatus extends FriendStatus {
            public final String system;
            public final String username;

            public PlayingStatus(String system, String username) {
                super();
                this.system = system;
                this.username = username;
            }

            @Override
            public final boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof PlayingStatus) {
                        PlayingStatus other = (PlayingStatus) o;
                        if (Intrinsics.areEqual((Object) system, (Object) other.system)
                                && Intrinsics.areEqual((Object) username, (Object) other.username)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                String system = this.system;
                int result = (system != null ? system.hashCode() : 0) * 31;
                String username = this.username;
                return result + (username != null ? username.hashCode() : 0);
            }

            @Override
            public final String toString() {
                return "Playing(system=" + system + ", username=" + username + ")";
            }
        }
    }
}
