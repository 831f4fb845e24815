// Stand-in for the support SDK's notification settings (the intent a tap on its notification
// starts, which the app may give in place of the support screen), which no registry serves.
package com.helpshift;

import android.app.PendingIntent;

public class NotificationConfig {
    /** The app's own intent for the notification's tap; none unless the app sets one. */
    public static volatile PendingIntentProvider pendingIntentProvider;

    public interface PendingIntentProvider {
        PendingIntent getPendingIntent();
    }
}
