/*
 * Posted to run later, this runnable looks the activity up again when it runs and hands the stored
 * notification to the shared notifications service. The activity is held only weakly, so a pending
 * post does not keep it alive; if it has been collected, the notification is dropped.
 */
package app.ui.notification;

import android.app.Activity;

import app.identity.model.IdNotification;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

/**
 * Shows a friend request again, with its answer, after its first card timed out.
 */
public final class DelayedShowRunnable implements Runnable
{
    public final WeakReference<Activity> activityRef;
    public final IdNotification.VisibleNotification notification;

    public DelayedShowRunnable(WeakReference<Activity> activityRef, IdNotification.VisibleNotification notification)
    {
        this.activityRef = activityRef;
        this.notification = notification;
    }

    @Override
    public final void run()
    {
        Activity activity = activityRef.get();
        if (activity != null)
        {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().notifications.handleNotification(activity, notification);
        }
    }
}
