// Stand-in for the MobileAppTracker attribution SDK (com.mobileapptracker, not served): an analytics
// service, which keeps the advertising id it is handed and sends nothing.
package com.mobileapptracker;

public class MobileAppTracker {
    private String googleAdvertisingId;
    private boolean limitAdTracking;

    public void setGoogleAdvertisingId(String advertisingId, boolean isLATEnabled) {
        googleAdvertisingId = advertisingId;
        limitAdTracking = isLATEnabled;
    }
}
