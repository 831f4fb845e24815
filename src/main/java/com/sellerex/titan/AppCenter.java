package com.sellerex.titan;

public class AppCenter {
    /**
     * Each call sends a fresh property set holding just this one key.
     */
    public static void setStringCustomProperty(String key, String value) {
        com.microsoft.appcenter.p properties = new com.microsoft.appcenter.p();
        properties.a(key, value);
        com.microsoft.appcenter.f.a().a(properties);
    }

    /**
     * The float is boxed before it goes into the property set.
     */
    public static void setFloatCustomProperty(String key, float value) {
        com.microsoft.appcenter.p properties = new com.microsoft.appcenter.p();
        properties.a(key, Float.valueOf(value));
        com.microsoft.appcenter.f.a().a(properties);
    }

    public static void setUserId(String playerId) {
        com.microsoft.appcenter.f.a().a(playerId);
    }
}
