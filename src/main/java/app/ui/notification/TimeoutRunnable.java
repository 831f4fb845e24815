package app.ui.notification;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeoutException;

import nl.komponents.kovenant.ap;

/**
 * Fails the pending request with a timeout and fades its notification out.
 */
public final class TimeoutRunnable implements Runnable
{
    public final ap deferred;
    public final WeakReference ref;

    public TimeoutRunnable(ap deferred, WeakReference ref)
    {
        this.deferred = deferred;
        this.ref = ref;
    }

    @Override
    public final void run()
    {
        try
        {
            // Settling first means later accept or reject results find the deferred already done.
            deferred.f(new TimeoutException());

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
