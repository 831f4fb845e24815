/*
 * Runnable that hands a push notification's type, title and message to GameApp when it runs.
 */
package com.sellerex.titan;

final class PushNotificationTask implements Runnable
{
    final int notificationType;
    final String title;
    final String message;

    PushNotificationTask(int notificationType, String title, String message)
    {
        this.notificationType   = notificationType;
        this.title              = title;
        this.message            = message;
    }

    @Override
    public final void run()
    {
        // The values are dropped if there is no GameApp instance, its native library isn't loaded,
        // or it is stopped. Nothing here stores them for a later retry.
        if ((GameApp.getInstance() != null) && (GameApp.isNativeLibraryLoaded())
                && (!GameApp.getInstance().isStopped()))
        {
            GameApp.setPushNotificationValues(this.notificationType, this.title, this.message);
        }
    }
}
