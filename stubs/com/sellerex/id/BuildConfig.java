// Stands for the build config that the Android build generates for the account SDK (release build).
package com.sellerex.id;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
