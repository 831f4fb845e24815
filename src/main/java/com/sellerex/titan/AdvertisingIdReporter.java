/*
 * Runnable that looks up the device's Google advertising ID and passes the ID and the
 * limit-ad-tracking flag to the MobileAppTracker given at construction.
 */
package com.sellerex.titan;

import android.os.Process;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;

final class AdvertisingIdReporter implements Runnable {

    final GameApp app;
    final MobileAppTracker tracker;

    // package-visible
    AdvertisingIdReporter(GameApp app, MobileAppTracker tracker) {
        this.app = app;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // Lowers the priority of whichever thread runs this task, so the blocking lookup below
        // runs at background priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // Do not call this on the main thread.
            final AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(app);
            // Runs only if the lookup succeeds. Any of the three caught exceptions skips this call
            // and leaves the tracker unchanged.
            tracker.setGoogleAdvertisingId(advertisingIdInfo.getId(), advertisingIdInfo.isLimitAdTrackingEnabled());
        } catch (IOException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        } catch (GooglePlayServicesRepairableException e) {
        }
    }
}
