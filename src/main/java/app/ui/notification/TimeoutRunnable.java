/*
 * Timeout step for a friend request card. It rejects the shared deferred with a TimeoutException,
 * the failure the result handlers check for. It then fades the card out through its dialog if the
 * card is still reachable.
 */
package app.ui.notification;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeoutException;

import nl.komponents.kovenant.Deferred;

public final class TimeoutRunnable implements Runnable
{
    public final Deferred deferred;
    public final WeakReference ref;

    public TimeoutRunnable(Deferred deferred, WeakReference ref)
    {
        this.deferred = deferred;
        this.ref = ref;
    }

    @Override
    public final void run()
    {
        // Any exception is swallowed; if reject throws, the card is not faded out.
        try
        {
            deferred.reject(new TimeoutException());

            FriendRequestNotification thiz = (FriendRequestNotification) ref.get();

            if (thiz != null)
            {
                thiz.dialog.fadeOutNotification(thiz);
            }
        }
        catch (Exception ignore)
        {
        }
    }
}
