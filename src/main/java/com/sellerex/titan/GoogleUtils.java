/*
 * Starts a background thread that reports the advertising ID to the tracker, and passes activity
 * teardown on to the push message service.
 */
package com.sellerex.titan;

import com.mobileapptracker.MobileAppTracker;

public class GoogleUtils {
    public static void setGoogleAdvertisingIdAsync(final GameApp gameApp, final MobileAppTracker instance) {
        new Thread(new AdvertisingIdReporter(gameApp, instance)).start();
    }

    public static void onDestroy(GameApp gameApp) {
        PushMessageService.onDestroy(gameApp);
    }
}
