/*
 * Throttles and starts Play in-app update checks. shouldCheckUpdate reads the last request time
 * from the GameApp key-value store and treats a check as due after more than two days, or when no
 * usable time is stored. checkUpdate creates the update manager and hands the asynchronous
 * update-info result to AppUpdateListener.
 */
package com.sellerex.titan;

import android.content.Context;

public class AppUpdater {
    static com.google.android.play.core.appupdate.AppUpdateManager updateManager;
    static com.google.android.play.core.install.InstallStateUpdatedListener installListener;

    static boolean shouldCheckUpdate() {
        return isUpdateCheckDue();
    }

    public static void checkUpdate(GameApp gameApp) {
        Context context = gameApp.getApplicationContext();

        /* Initialize update manager */
        updateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(context);
        installListener = new InstallStateListener();

        // The listener is attached for success only, so a failed lookup triggers no callback here.
        updateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(gameApp));
    }

    // There should be 2 days between each update request
    private static boolean isUpdateCheckDue() {
        boolean updateCheckDue = true;
        // A stored value that is not a number, or a null result from getKeyValue, ends in the
        // empty catch and leaves the default of true.
        try {
            String storedRequestString = GameApp.getInstance().getKeyValue("LAST_APPUPDATE_REQUESTED");
            if (storedRequestString.isEmpty()) {
                return true;
            }
            long storedTime = Long.parseLong(storedRequestString);
            long requestTime = System.currentTimeMillis();

            // 24*60*60*1000*2 is 172,800,000 ms, which still fits in an int. A request stored 49
            // hours ago gives 176,400,000, which is larger, so a check is due.
            updateCheckDue = ((requestTime - storedTime) > 24*60*60*1000*2);
        } catch (Exception e) {
        }
        return updateCheckDue;
    }
}
