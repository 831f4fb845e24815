/*
 * Stops location updates for a listener and removes it from the game app's activity event
 * listeners.
 */
package com.sellerex.titan;

class LocationListenerRemover implements Runnable
{
    final LocationService owner;
    final LocationService listener;

    LocationListenerRemover(LocationService owner, LocationService listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    public void run()
    {
        try
        {
            // If removeUpdates throws SecurityException, the second call is skipped, and the
            // listener stays registered for activity events.
            owner.locationManager.removeUpdates(listener);
            owner.gameApp.removeActivityEventListener(listener);
        }
        catch (SecurityException e)
        {
        }
    }
}
