/*
 * Handles a failed friends load by turning the error into rows. It normalizes the exception and
 * queues a ProfileRowsDiffFactory task with that error and the fragment's current rows on the
 * fragment's rowsLoader. The resulting diff then goes through the same loader path as a successful
 * load.
 */
package app.friend.profile;

import app.async.NormalizedError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class LoadErrorHandler extends Lambda implements Function1 {
    public final PublicProfileFriendsFragment owner;

    public LoadErrorHandler(PublicProfileFriendsFragment publicProfileFriendsFragment) {
        super(1);
        this.owner = publicProfileFriendsFragment;
    }

    public final void applyException(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "it");
        // Evaluated only; the results are not used.
        this.owner.getClass().getName();
        exception.getMessage();
        NormalizedError error = NormalizedError.FACTORY.fromException(exception);
        // The current rows are captured now as the diff's base. If they change before the task
        // finishes, the identity check in DiffApplier drops the result.
        this.owner.rowsLoader.load(KovenantApi.task(new ProfileRowsDiffFactory(error, this.owner.rows)));
    }

    @Override
    public final Object invoke(Object obj) {
        applyException((Exception) obj);
        return Unit.INSTANCE;
    }
}
