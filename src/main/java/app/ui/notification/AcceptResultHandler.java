/*
 * Second success listener for an accepted friend request that holds the activity weakly. It acts
 * only when the shared deferred has already failed, for example after TimeoutRunnable rejected it.
 * It then copies the request with the accepted profile as a Left. It posts a DelayedShowRunnable
 * on the UI thread, so the outcome appears as a fresh notification. A pending or resolved
 * deferred, or a collected activity, leaves it doing nothing.
 */
package app.ui.notification;

import android.app.Activity;

import app.async.Either;
import app.identity.model.IdPublicProfile;
import app.identity.model.IdNotification;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class AcceptResultHandler extends Lambda<Unit> implements Function1<IdPublicProfile, Unit>
{
    public final WeakReference ref;
    public final Deferred deferred;
    public final IdNotification.VisibleNotification.FriendRequestCreated request;

    public AcceptResultHandler(WeakReference ref, Deferred deferred, IdNotification.VisibleNotification.FriendRequestCreated request)
    {
        super(1);
        this.ref = ref;
        this.deferred = deferred;
        this.request = request;
    }

    @Override
    public final Unit invoke(IdPublicProfile newProfile)
    {
        Object weakReferenceObject = ref.get();
        if (weakReferenceObject != null)
        {
            Activity thiz = (Activity) weakReferenceObject;

            if (deferred.getPromise().isFailure())
            {
                IdNotification.VisibleNotification.FriendRequestCreated newNotification = request.copy$supercellId_release(new Either.Left(newProfile));

                // A new weak reference is handed to the runnable, so the posted work does not hold
                // the activity either.
                WeakReference<Activity> thisWeakReference = new WeakReference(thiz);

                thiz.runOnUiThread(new DelayedShowRunnable(thisWeakReference, newNotification));
            }
        }

        return Unit.INSTANCE;
    }
}
