/*
 * Handles a failed friends fetch: the exception becomes a NormalizedError stored as the
 * repository's error state, and then the friends cache is emptied.
 */
package app.async;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorHandler extends Lambda implements Function1 {
    public final FriendsFetcher owner;

    public ErrorHandler(FriendsFetcher friendsFetcher) {
        super(1);
        this.owner = friendsFetcher;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exception = (Exception) obj;
        Intrinsics.checkParameterIsNotNull(exception, "it");
        this.owner.repository.update(new FriendsRepository.FriendsAction.SetError(NormalizedError.FACTORY.fromException(exception)));
        // The cache field may still be unset; reading it then throws the uninitialized-property
        // exception instead of clearing anything.
        SoftCache friendsCache = this.owner.repository.friendsCache;
        if (friendsCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("getFriendsCache");
        }
        friendsCache.cache.clear();
        return Unit.INSTANCE;
    }
}
