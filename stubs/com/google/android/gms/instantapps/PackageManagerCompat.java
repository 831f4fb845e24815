// Stand-in for Play services' PackageManagerCompat (play-services-instantapps, not served): keeps the
// instant app cookie in memory.
package com.google.android.gms.instantapps;

public class PackageManagerCompat {
    private byte[] instantAppCookie;

    public byte[] getInstantAppCookie() {
        return instantAppCookie;
    }

    public boolean setInstantAppCookie(byte[] cookie) {
        instantAppCookie = cookie;
        // Always true, with no size check, while the real call rejects a cookie over the maximum
        // size.
        return true;
    }
}
