/*
 * Acts as the loader handed to the repository's SoftCache. invoke clears any error state, stamps
 * lastFetchTime, posts to /api/friends.list on the shared social API, and chains three then steps
 * that turn the reply into IdFriends. The success and failure callbacks are built with this
 * fetcher, and the same promise is returned to the cache.
 */
package app.async;

import com.sellerex.id.SupercellId;

import app.account.api.ApiClient;
import app.account.api.ConnectionDataHandler;
import app.account.api.FriendsExtractor;
import app.account.api.FriendsParserFunction;
import app.account.api.SocialApi;
import app.identity.model.IdFriends;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public final class FriendsFetcher extends Lambda implements Function1 {
    public FriendsFetcher(FriendsRepository repository) {
        super(1);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object key) {
        Promise promise;
        // The cast comes first, so a key that is not a String fails with ClassCastException before
        // the null check runs.
        Intrinsics.checkParameterIsNotNull((String) key, "<anonymous parameter 0>");
        this.repository.update(FriendsRepository.FriendsAction.ClearError.INSTANCE);
        // Stamped before the request starts, so getFriends measures freshness from when the fetch
        // began, not from when it finished.
        this.repository.lastFetchTime = System.currentTimeMillis();
        SocialApi socialApi = SupercellId.INSTANCE.getSharedServices$supercellId_release().socialApi;
        promise = KovenantApi.then(KovenantApi.then(KovenantApi.then(ApiClient.post$default(socialApi, "/api/friends.list", null, null, 6, null), new ConnectionDataHandler(socialApi)), FriendsExtractor.INSTANCE), new FriendsParserFunction(IdFriends.Companion));
        promise.success(new FriendsLoadedHandler(this)).fail(new ErrorHandler(this));
        return promise;
    }

    public final FriendsRepository repository;

}
