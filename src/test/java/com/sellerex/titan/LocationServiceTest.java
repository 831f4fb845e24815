/*
 * Tests LocationService as the engine uses it. init() sets an id that every locationChanged call
 * echoes first. startUpdatingLocation() asks for the fine-location permission if it is missing,
 * and starts forwarding fixes only once it is held. stopUpdatingLocation() ends forwarding.
 * isEnabled() follows the system location mode, and showSystemSettings() can be called from a
 * thread other than the main one.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * Builds a GPS fix with 5 m accuracy and the current time. Only latitude and longitude appear
     * in the engine call.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void updatesWithPermissionReachTheEngineUntilStopped() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        // The static last location is cleared so a fix cached by an earlier test cannot produce a
        // call.
        LocationService.lastLocation = null;
        shadowOf(game).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LocationService service = new LocationService();
        // 77 is the id echoed as the first argument of each locationChanged call.
        service.init(77);
        service.startUpdatingLocation();
        TestGame.idle();
        locations.simulateLocation(fix(60.17, 24.94));
        TestGame.idle();
        // The doubles print as given, for example 60.17 and 24.94.
        assertEquals(Collections.singletonList("locationChanged[77, 60.17, 24.94]"), Engine.calls());

        service.stopUpdatingLocation();
        TestGame.idle();
        locations.simulateLocation(fix(59.33, 18.06));
        TestGame.idle();
        // Still one call: the fix simulated after stopping reached nothing.
        assertEquals(1, Engine.calls().size());
    }

    @Test
    public void permissionIsAskedForAndOnlyAGrantStartsUpdates() throws Exception {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Runs twice, first denied and then granted, each time with a newly launched game and a
        // new service.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            GameApp game = (GameApp) TestGame.launch().get();
            ShadowLocationManager locations = shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            LocationService service = new LocationService();
            service.init(5);
            service.startUpdatingLocation();
            TestGame.idle();
            // With no permission held, starting asks for it with request code 1, which the result
            // call below passes back.
            assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);

            if (answer == PackageManager.PERMISSION_GRANTED) {
                // Granting in the shadow before the callback makes any later permission check
                // agree with the answer passed in.
                shadowOf(game).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            game.onRequestPermissionsResult(1, permissions, new int[] {answer});
            TestGame.idle();
            locations.simulateLocation(fix(3, 4));
            TestGame.idle();
            // fix(3, 4) prints as 3.0 and 4.0. The call must be present exactly when the answer
            // was a grant.
            assertEquals(answer == PackageManager.PERMISSION_GRANTED, Engine.calls().contains("locationChanged[5, 3.0, 4.0]"));
        }
    }

    @Test
    public void locationOffIsReportedAndTheSettingsOpenFromTheEnginesThread() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        // Turning location mode off makes isEnabled return false.
        Settings.Secure.putInt(game.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        LocationService service = new LocationService();
        assertFalse(service.isEnabled());

        AtomicBoolean opened = new AtomicBoolean();
        // showSystemSettings runs off the main thread, and its boolean result is kept for the
        // check below.
        Thread engineThread = new Thread(() -> opened.set(service.showSystemSettings()));
        engineThread.start();
        // The thread is joined in 10 ms slices with the main looper run between them, so any work
        // the call puts on the main thread can finish while the thread waits.
        while (engineThread.isAlive()) {
            TestGame.idle();
            engineThread.join(10);
        }
        assertTrue(opened.get());
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Switching the mode back on makes isEnabled true again.
        Settings.Secure.putInt(game.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertTrue(service.isEnabled());
    }
}
