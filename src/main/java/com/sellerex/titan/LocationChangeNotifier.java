/*
 * When run, passes the owning service's native handle and a location's latitude and longitude to
 * the native location-changed callback.
 */
package com.sellerex.titan;

import android.location.Location;

class LocationChangeNotifier implements Runnable
{
    final LocationService owner;
    final Location location;

    LocationChangeNotifier(LocationService owner, Location location)
    {
        this.owner = owner;
        this.location = location;
    }

    public void run()
    {
        LocationService.locationChanged(owner.nativeHandle, location.getLatitude(), location.getLongitude());
    }
}
