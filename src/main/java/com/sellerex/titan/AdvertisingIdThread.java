/*
 * Background thread that fetches the advertising ID once and publishes the result through static
 * fields on ApplicationUtil. It then raises advertisingIdFetched so readers know the fields are
 * settled.
 */
package com.sellerex.titan;

import android.os.Process;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

final class AdvertisingIdThread extends Thread {

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // Defaults are written first, so a failed lookup or a null ID leaves an empty ID and
            // tracking disabled.
            ApplicationUtil.advertisingId = "";
            ApplicationUtil.adTrackingEnabled = false;
            ApplicationUtil.advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(GameApp.getInstance());

            if (ApplicationUtil.advertisingIdInfo != null) {
                final String id = ApplicationUtil.advertisingIdInfo.getId();

                if (id != null) {
                    ApplicationUtil.advertisingId = id;
                }

                // The flag is stored inverted. For example, isLimitAdTrackingEnabled() returning
                // true gives adTrackingEnabled false.
                ApplicationUtil.adTrackingEnabled = !ApplicationUtil.advertisingIdInfo.isLimitAdTrackingEnabled();
           }

        } catch (IOException e) {
            ApplicationUtil.advertisingIdInfo = null;
        } catch (GooglePlayServicesNotAvailableException e) {
            ApplicationUtil.advertisingIdInfo = null;
        } catch (Exception e) {
            ApplicationUtil.advertisingIdInfo = null;
        }

        // Reached after every outcome, failures included, because all exceptions are caught above.
        // compareAndSet only turns false into true, so a flag that is already set stays set.
        ApplicationUtil.advertisingIdFetched.compareAndSet(false, true);
    }
}
