/*
 * Keeps the advertising id and the tracking flag in static fields that AdvertisingIdThread fills.
 * The getters first start the thread if needed and then join it, so a caller blocks until the
 * fetch ends. Until the thread sets them, the fields keep their initial values.
 */
package com.sellerex.titan;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The device's advertising id for the engine, fetched once off the main thread by
 * AdvertisingIdThread.
 */
public class ApplicationUtil {
    static String advertisingId = "";
    static boolean adTrackingEnabled = false;
    static AdvertisingIdClient.Info advertisingIdInfo;
    static final AtomicBoolean advertisingIdFetched = new AtomicBoolean(false);
    /**
     * Set only inside the synchronized fetchAdvertisingId, so at most one thread is ever created
     * and started.
     */
    private static AdvertisingIdThread advertisingIdThread;

    /**
     * Starts the fetch once; later calls find it started.
     */
    public static synchronized void fetchAdvertisingId() {
        if (advertisingIdThread == null) {
            advertisingIdThread = new AdvertisingIdThread();
            advertisingIdThread.start();
        }
    }

    /**
     * Waits for the fetch; "" when there is no id.
     */
    public static String getAdvertisingId() {
        waitForAdvertisingId();
        return advertisingId;
    }

    public static boolean isAdTrackingEnabled() {
        waitForAdvertisingId();
        return adTrackingEnabled;
    }

    private static void waitForAdvertisingId() {
        fetchAdvertisingId();
        try {
            advertisingIdThread.join();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early. The flag is set again so the caller's thread still
            // sees the interrupt, and the getters return whatever the fields hold at that point.
            Thread.currentThread().interrupt();
        }
    }
}
