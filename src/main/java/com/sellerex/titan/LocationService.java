/*
 * Bridges Android location updates to native code identified by a handle set through init.
 * Requesting, listening and stopping are each posted to the UI thread as separate task objects,
 * while isEnabled reads the system location setting directly. Fixes from onLocationChanged are
 * stored in a static last location shared by all instances and handed to a notifier run on the
 * game view. The permission callback starts listening only for fine location reported as granted.
 * isBetterLocation decides whether a last known GPS or network fix replaces the cached one.
 */
package com.sellerex.titan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.FutureTask;

public class LocationService implements LocationListener, GameApp.ActivityEventListener {
    /**
     * Static, so the latest fix is shared by every instance; it stays null until a fix arrives or
     * a last known fix is accepted.
     */
    static Location lastLocation;
    final GameApp gameApp;
    final LocationManager locationManager;
    /**
     * Zero until init is called, since a long field defaults to 0.
     */
    long nativeHandle;
    final String[] requiredPermissions;
    String provider;

    public LocationService() {
        this.requiredPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        this.gameApp = GameApp.getInstance();
        this.locationManager = (LocationManager) this.gameApp.getSystemService(Context.LOCATION_SERVICE);
    }

    public void init(long handle) {
        this.nativeHandle = handle;
    }

    public void startUpdatingLocation() {
        // The task runs later on the UI thread, so this returns before it has done anything.
        GameApp.getInstance().runOnUiThread(new LocationPermissionTask(this, this));
    }

    final void startListening() {
        GameApp.getInstance().runOnUiThread(new LocationUpdateTask(this, this));
    }

    public void stopUpdatingLocation() {
        GameApp.getInstance().runOnUiThread(new LocationListenerRemover(this, this));
    }

    public boolean isEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Starts at 0 so a missing LOCATION_MODE setting counts as disabled.
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(this.gameApp.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException ignored) {
            }
            return locationMode != 0;
        }
        // Before KitKat, location counts as enabled when the allowed-providers list is non-empty.
        return !TextUtils.isEmpty(Settings.Secure.getString(this.gameApp.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
    }

    public boolean showSystemSettings() {
        try {
            FutureTask futureTask = new FutureTask(new LocationSettingsOpener(this));
            this.gameApp.runOnUiThread(futureTask);
            try {
                // Blocks the calling thread until the UI thread has run the settings opener; any
                // failure, including interruption, returns false.
                return ((Boolean) futureTask.get()).booleanValue();
            } catch (Exception e) {
                e.getCause();
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        this.gameApp.runOnView(new LocationChangeNotifier(this, location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, and the listener stays registered for them.
        if (requestCode == 1) {
            this.gameApp.removeActivityEventListener(this);
            String[] required = this.requiredPermissions;
            int length = required.length;
            int i = 0;
            while (i < length) {
                String permission = required[i];
                boolean granted = false;
                for (int j = 0; j < permissions.length; j++) {
                    // Matching is done by name because the result arrays may be ordered
                    // differently from requiredPermissions.
                    if (permissions[j].equals(permission) && grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        break;
                    }
                }
                if (granted) {
                    // Runs once per granted entry of requiredPermissions; with its single
                    // fine-location entry that is at most once.
                    startListening();
                }
                i++;
            }
        }
    }

    // Prefers fixes that are clearly newer, then more accurate ones, then newer ones from the same provider.
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean isSignificantlyLessAccurate = true;
        // A non-null fix always beats no cached fix; a null fix never replaces anything, even when
        // both are null.
        if (currentBestLocation == null && location != null) {
            return true;
        }
        if (location == null) {
            return false;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // 120000 ms is two minutes: a fix 3 minutes newer wins outright, and one 3 minutes older
        // loses outright.
        boolean isSignificantlyNewer = timeDelta > 120000L;
        boolean isSignificantlyOlder = timeDelta < -120000L;
        int isMoreAccurate = 1;
        boolean isNewer = timeDelta > 0L;
        if (isSignificantlyNewer) {
            return true;
        }
        if (isSignificantlyOlder) {
            return false;
        }
        // Truncated to int, so a gap under one metre counts as equal. Example: new 50 against
        // current 20 gives 30, less accurate but not by more than 200, so a newer fix from the
        // same provider still wins at the last return, while one from another provider loses.
        int accuracy = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracy > 0;
        if (accuracy >= 0) {
            isMoreAccurate = 0;
        }
        if (accuracy <= 200) {
            isSignificantlyLessAccurate = false;
        }
        boolean isSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
        if (isMoreAccurate != 0) {
            return true;
        }
        if (!(!isNewer || isLessAccurate)) {
            return true;
        }
        if (!isNewer || isSignificantlyLessAccurate || !isSameProvider) {
            return false;
        }
        return true;
    }

    private static boolean isSameProvider(String provider1, String provider2) {
        return provider1 == null ? provider2 == null : provider1.equals(provider2);
    }

    // Updates the cached location with the better of the last known network and GPS fixes.
    static Location getBestLastKnownLocation(LocationService service) {
        Location networkLocation = service.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location gpsLocation = service.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS is tried first, so the network fix must beat whichever of the cached and GPS fixes
        // was kept.
        if (service.isBetterLocation(gpsLocation, lastLocation)) {
            lastLocation = gpsLocation;
        }
        if (service.isBetterLocation(networkLocation, lastLocation)) {
            lastLocation = networkLocation;
        }
        return lastLocation;
    }

    public static native void locationChanged(long handle, double latitude, double longitude);
}
