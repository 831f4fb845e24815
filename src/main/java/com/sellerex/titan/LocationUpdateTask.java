/*
 * Runnable that first sends the best last known location, if any, to the service. It then
 * subscribes the listener to the best enabled fine-accuracy provider, ignoring a missing location
 * permission.
 */
package com.sellerex.titan;

import android.location.Criteria;
import android.location.Location;

class LocationUpdateTask implements Runnable {
    final LocationService service;
    final LocationService listener;

    LocationUpdateTask(LocationService service, LocationService listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            final Location location = LocationService.getBestLastKnownLocation(service);
            if (location != null) {
                final String s = "Sending last known location: " + location;
                service.onLocationChanged(location);
            }

            final Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            // With enabledOnly true, a null result means no enabled provider was returned, and no
            // updates are requested.
            service.provider = service.locationManager.getBestProvider(criteria, true /* enabledOnly*/);
            if (service.provider != null) {
                // Updates are requested at most every 1000 ms and after at least 10 metres of
                // movement.
                service.locationManager.requestLocationUpdates(service.provider, 1000, 10.0F, listener);
            }
        } catch(SecurityException ex) {
            // ignore if the location permission is missing
        }
    }
}
