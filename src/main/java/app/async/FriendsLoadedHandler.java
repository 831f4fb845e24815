/*
 * Handles a successful friends fetch: the loaded friends replace the repository's state, the
 * friend badge is reset to the number of received invites, and the friends cache is emptied.
 */
package app.async;

import app.identity.model.IdFriends;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FriendsLoadedHandler extends Lambda implements Function1 {
    public final FriendsFetcher owner;

    public FriendsLoadedHandler(FriendsFetcher friendsFetcher) {
        super(1);
        this.owner = friendsFetcher;
    }

    @Override
    public final Object invoke(Object obj) {
        IdFriends idFriends = (IdFriends) obj;
        Intrinsics.checkParameterIsNotNull(idFriends, "friends");
        this.owner.repository.update(new FriendsRepository.FriendsAction.ResetTo(idFriends));
        ObservableValue observableValue = this.owner.repository.friendCounter;
        // The badge counts only received invites; three pending invites reset it to 3 whatever it
        // held before.
        int size = idFriends.receivedInvites.size();
        if (observableValue == null) {
            throw null;
        }
        observableValue.update(new BadgeCounter.BadgeAction.ResetAction(size));
        // Clearing comes after both updates, and throws the uninitialized-property exception if
        // the cache was never set.
        SoftCache friendsCache = this.owner.repository.friendsCache;
        if (friendsCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("getFriendsCache");
        }
        friendsCache.cache.clear();
        return Unit.INSTANCE;
    }
}
