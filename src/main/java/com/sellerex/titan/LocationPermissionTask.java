/*
 * Runnable that starts location updates when fine location permission is already granted.
 * Otherwise it registers the listener for activity events and requests the service's required
 * permissions.
 */
package com.sellerex.titan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

class LocationPermissionTask implements Runnable {

    final LocationService service;
    final LocationService listener;

    LocationPermissionTask(LocationService service, LocationService listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (ActivityCompat.checkSelfPermission(service.gameApp, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // ask for location permission
            service.gameApp.addActivityEventListener(listener);
            // The listener is added before the request, so it is in place when the permission
            // answer arrives. 1 is the request code passed with the request.
            ActivityCompat.requestPermissions(service.gameApp, service.requiredPermissions,
                    1);
        } else {
            // request location updates
            service.startListening();
        }
    }
}
