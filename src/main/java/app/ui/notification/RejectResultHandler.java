/*
 * Failure listener paired with AcceptResultHandler that acts while the activity is alive and the
 * shared deferred has already failed. It then copies the request with the error as a Right. It
 * posts a DelayedShowRunnable on the UI thread, so the failure is shown as a new notification.
 * Otherwise it does nothing.
 */
package app.ui.notification;

import android.app.Activity;

import app.async.Either;
import app.identity.model.IdNotification;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class RejectResultHandler extends Lambda<Unit> implements Function1<Exception, Unit>
{
    public final WeakReference ref;
    public final Deferred deferred;
    public final IdNotification.VisibleNotification.FriendRequestCreated request;

    public RejectResultHandler(WeakReference ref, Deferred deferred, IdNotification.VisibleNotification.FriendRequestCreated request)
    {
        super(1);
        this.ref = ref;
        this.deferred = deferred;
        this.request = request;
    }

    @Override
    public final Unit invoke(Exception exception)
    {
        Object weakReferenceObject = ref.get();
        if (weakReferenceObject != null)
        {
            Activity thiz = (Activity) weakReferenceObject;

            // Same gate as the accept path: only an answer that came after the card timed out is
            // reposted.
            if (deferred.getPromise().isFailure())
            {
                // The copy carries the exception as a Right, the same shape RejectResultCallback
                // shows on a live card.
                IdNotification.VisibleNotification.FriendRequestCreated newNotification = request.copy$supercellId_release(new Either.Right(exception));

                // A fresh weak reference, so the posted runnable does not keep the activity alive.
                WeakReference<Activity> thisWeakReference = new WeakReference(thiz);

                thiz.runOnUiThread(new DelayedShowRunnable(thisWeakReference, newNotification));
            }
        }

        return Unit.INSTANCE;
    }
}
