/*
 * Callable that opens the system location source settings screen from the game activity. It
 * returns true once startActivity returns; an exception from it propagates to the caller.
 */
package com.sellerex.titan;

import android.content.Intent;

import android.provider.Settings;
import java.util.concurrent.Callable;

class LocationSettingsOpener implements Callable
{
    final LocationService service;

    LocationSettingsOpener(LocationService service)
    {
        this.service = service;
    }

    public Object call() throws Exception
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        service.gameApp.startActivity(intent);
        return true;
    }
}
