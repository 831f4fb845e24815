/*
 * Immutable holder for three lists of IdFriendInfo: friends, sentInvites and receivedInvites. The
 * constructor and copy$default both reject a null list. copy$default builds a new instance and
 * takes each field either from its arguments or from an existing instance. equals, hashCode and
 * toString all work on the three lists in the same order, so two instances are equal exactly when
 * each pair of lists is equal element by element.
 */
package app.identity.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IdFriends {
    public static final Companion Companion = new Companion();
    @NotNull
    public final List<IdFriendInfo> friends;
    @NotNull
    public final List<IdFriendInfo> receivedInvites;
    @NotNull
    public final List<IdFriendInfo> sentInvites;

    /**
     * The parameter order puts sentInvites before receivedInvites, which differs from the field
     * declaration order, so callers must pass the sent list second.
     */
    public IdFriends(@NotNull List<IdFriendInfo> friends, @NotNull List<IdFriendInfo> sentInvites, @NotNull List<IdFriendInfo> receivedInvites) {
        Intrinsics.checkParameterIsNotNull(friends, "friends");
        Intrinsics.checkParameterIsNotNull(sentInvites, "sentInvites");
        Intrinsics.checkParameterIsNotNull(receivedInvites, "receivedInvites");
        this.friends = friends;
        this.sentInvites = sentInvites;
        this.receivedInvites = receivedInvites;
    }

    /**
     * Mask bit 1 keeps friends, bit 2 keeps sentInvites and bit 4 keeps receivedInvites from
     * idFriends. For example, mask 5 replaces only sentInvites with the passed list. Kept lists
     * are the same objects as in the source instance, so changes to one are seen by both.
     */
    @NotNull
    public static IdFriends copy$default(IdFriends idFriends, List friends, List sentInvites, List receivedInvites, int mask) {
        if ((mask & 1) != 0) {
            friends = idFriends.friends;
        }
        if ((mask & 2) != 0) {
            sentInvites = idFriends.sentInvites;
        }
        if ((mask & 4) != 0) {
            receivedInvites = idFriends.receivedInvites;
        }
        if (idFriends == null) {
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(friends, "friends");
        Intrinsics.checkParameterIsNotNull(sentInvites, "sentInvites");
        Intrinsics.checkParameterIsNotNull(receivedInvites, "receivedInvites");
        return new IdFriends(friends, sentInvites, receivedInvites);
    }

    public boolean equals(@Nullable
    Object object) {
        if (this != object) {
            if (object instanceof IdFriends) {
                IdFriends idFriends = (IdFriends)object;
                if (Intrinsics.areEqual(this.friends, idFriends.friends) && Intrinsics.areEqual(this.sentInvites, idFriends.sentInvites) && Intrinsics.areEqual(this.receivedInvites, idFriends.receivedInvites)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object object = this.friends;
        int friendsHash = object != null ? object.hashCode() : 0;
        object = this.sentInvites;
        int sentHash = object != null ? object.hashCode() : 0;
        object = this.receivedInvites;
        int receivedHash = object != null ? object.hashCode() : 0;
        // Each list hash is folded in with factor 31, and the final multiplication by 1 leaves the
        // value unchanged. For example, list hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        return ((friendsHash * 31 + sentHash) * 31 + receivedHash) * 1;
    }

    @NotNull
    public String toString() {
        return "IdFriends(friends=" + this.friends + ", sentInvites=" + this.sentInvites + ", receivedInvites=" + this.receivedInvites + ")";
    }

    public static final class Companion {
    }
}
