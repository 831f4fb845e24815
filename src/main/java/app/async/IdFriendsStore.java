/*
 * Keeps the current IdFriendsData in an ObservableValue and defines the actions that compute the
 * next snapshot from the current one: reset to a given list, remove by scid, and add or replace
 * friends. Each action is a Transformer that maps the current snapshot, possibly null, to the
 * next. Reset ignores the current value and marks its result initial; add and remove return null
 * while nothing is loaded and otherwise mark the result non-initial. The constructor registers a
 * ChangeObserver, so the caller's callback receives friend lists only for non-initial snapshots.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import com.sellerex.id.IdFriend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class IdFriendsStore extends ObservableValue<IdFriendsData> {
    /**
     * The ChangeObserver wrapper around the caller's callback, which is the listener instance
     * passed to addDeferredListener.
     */
    public final kotlin.jvm.functions.Function1<IdFriendsData, kotlin.Unit> onChanges;

    /**
     * Base of the three friend-list actions; both constructors do nothing, and each subclass goes
     * through the marker overload with null.
     */
    public abstract static class FriendsAction implements Transformer {

        public static final class ResetAction extends FriendsAction {
            public final List<IdFriend> friends;

            @Override
            public final Object invoke(Object data) {
                return new IdFriendsData(this.friends, true);
            }

            public ResetAction(List<IdFriend> friends) {
                super(null);
                Intrinsics.checkParameterIsNotNull(friends, "friends");
                this.friends = friends;
            }

            @Override
            public final boolean equals(Object other) {
                if (this != other) {
                    if ((other instanceof ResetAction) && Intrinsics.areEqual(this.friends, ((ResetAction) other).friends)) {
                        return true;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                List<IdFriend> list = this.friends;
                return (list != null) ? list.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "ResetTo(friends=" + this.friends + ")";
            }
        }

        public static final class RemoveAction extends FriendsAction {
            public final String scid;

            public RemoveAction(String scid) {
                super(null);
                Intrinsics.checkParameterIsNotNull(scid, "scid");
                this.scid = scid;
            }

            @Override
            public final Object invoke(Object data) {
                IdFriendsData idFriendsData;
                IdFriendsData friendsData = (IdFriendsData) data;
                if (friendsData != null) {
                    Collection<IdFriend> remaining = new ArrayList<>();
                    for (IdFriend friend : friendsData.friends) {
                        // areEqual tolerates a null ID; such a friend is always kept because scid
                        // was checked non-null.
                        if (!Intrinsics.areEqual(friend.getSupercellId(), scid)) {
                            remaining.add(friend);
                        }
                    }
                    idFriendsData = new IdFriendsData((List<IdFriend>) remaining, false);
                } else {
                    // Nothing is loaded yet, so there is nothing to remove from and the value
                    // stays null.
                    idFriendsData = null;
                }
                return idFriendsData;
            }

            @Override
            public final boolean equals(Object other) {
                if (this != other) {
                    if ((other instanceof RemoveAction) && Intrinsics.areEqual(this.scid, ((RemoveAction) other).scid)) {
                        return true;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                String scid = this.scid;
                return scid != null ? scid.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Remove(scid=" + this.scid + ")";
            }
        }

        public static final class AddAction extends FriendsAction {
            public final List<IdFriend> newFriends;

            public AddAction(List<IdFriend> newFriends) {
                super(null);
                Intrinsics.checkParameterIsNotNull(newFriends, "newFriends");
                this.newFriends = newFriends;
            }

            // Replaces existing friends with the same Supercell ID and appends the new ones
            public final IdFriendsData applyTo(IdFriendsData current) {
                IdFriendsData idFriendsData;
                if (current != null) {
                    // Collects the incoming IDs first, sized to the list. It is a list, so each
                    // contains check below scans it, giving work proportional to current size
                    // times new size.
                    Collection<String> newScids = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(this.newFriends, 10));
                    for (IdFriend friend : this.newFriends) {
                        newScids.add(friend.getSupercellId());
                    }

                    Collection<IdFriend> keptFriends = new ArrayList<>();
                    for (IdFriend friend : current.friends) {
                        // Drops each current friend that an incoming friend replaces, keeping the
                        // rest in order.
                        if (!newScids.contains(friend.getSupercellId())) {
                            keptFriends.add(friend);
                        }
                    }
                    // Kept friends come first, then all incoming ones in their order, so a
                    // replaced friend moves to the end: current [A1, B1, C1] plus new [B2, D2]
                    // gives [A1, C1, B2, D2]. Duplicate IDs inside the new list are all kept.
                    List filteredFriends = kotlin.collections.CollectionsKt.plus(keptFriends, this.newFriends);
                    idFriendsData = new IdFriendsData(filteredFriends, false);
                } else {
                    // With no current snapshot the added friends are discarded and the value stays
                    // null.
                    idFriendsData = null;
                }
                return idFriendsData;
            }

            @Override
            public final boolean equals(Object other) {
                if (this != other) {
                    if ((other instanceof AddAction) && Intrinsics.areEqual(this.newFriends, ((AddAction) other).newFriends)) {
                        return true;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                List<IdFriend> list = this.newFriends;
                return (list != null) ? list.hashCode() : 0;
            }

            @Override
            public final Object invoke(Object p1) {
                // Transformer entry point; casts the current value and delegates to applyTo.
                return applyTo((IdFriendsData) p1);
            }

            @Override
            public final String toString() {
                return "Add(newFriends=" + this.newFriends + ")";
            }
        }

        public FriendsAction() {
        }

        public FriendsAction(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public IdFriendsStore(kotlin.jvm.functions.Function1<? super List<IdFriend>, kotlin.Unit> onChanges) {
        super();
        Intrinsics.checkParameterIsNotNull(onChanges, "onChanges");
        this.onChanges = new ChangeObserver(onChanges);
        addDeferredListener(this.onChanges);
    }
}
