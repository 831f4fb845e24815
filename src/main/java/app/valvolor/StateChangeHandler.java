/*
 * Turns each friends-state update into a background diff job for FriendsFragment. A Left value
 * holds the friends, a Right value holds an error, and anything else counts as no data yet. Each
 * case submits a different computer through Kovenant's task and hands the resulting promise to the
 * fragment's diffHelper.
 */
package app.valvolor;

import app.async.Either;
import app.async.NormalizedError;
import app.identity.model.IdFriends;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class StateChangeHandler extends Lambda implements Function1 {
    public final FriendsFragment fragment;

    @Override
    public final Object invoke(Object o) {
        Either result = (Either) o;
        if (result instanceof Either.Left) {
            FriendsFragment owner = this.fragment;
            IdFriends friends = (IdFriends) ((Either.Left) result).value;
            // The current rows are captured now as the diff's old rows, so AdapterUpdater can drop
            // the result if they change before the diff finishes.
            List currentFriends = owner.friends;
            owner.diffHelper.load(KovenantApi.task(new ProfileRowsLoader(friends, currentFriends)));
        } else if (result instanceof Either.Right) {
            FriendsFragment owner = this.fragment;
            NormalizedError errorWithMessage = (NormalizedError) ((Either.Right) result).value;
            List currentFriends = owner.friends;
            owner.diffHelper.load(KovenantApi.task(new FriendsDiffComputer(errorWithMessage, currentFriends)));
        } else {
            FriendsFragment owner = this.fragment;
            List loadingRows = owner.friends;
            // Diffs to no rows at all, which brings back the progress bar.
            owner.diffHelper.load(KovenantApi.task(new EmptyDiffComputer(loadingRows)));
        }
        return Unit.INSTANCE;
    }

    public StateChangeHandler(FriendsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
