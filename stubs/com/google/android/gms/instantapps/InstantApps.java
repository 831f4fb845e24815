// Stand-in for Play services' InstantApps (play-services-instantapps, not served): hands out the
// cookie store of the stand-in PackageManagerCompat.
package com.google.android.gms.instantapps;

import android.content.Context;

public class InstantApps {
    private static final PackageManagerCompat packageManagerCompat = new PackageManagerCompat();

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        // The context is ignored, so every caller gets the same shared instance.
        return packageManagerCompat;
    }
}
