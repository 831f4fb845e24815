/*
 * Thin static wrappers over the App Center SDK. Each custom-property setter builds a fresh
 * CustomProperties holding one key and sends it at once, and setUserId passes the player id
 * through unchanged.
 */
package com.sellerex.titan;

public class AppCenter {
    public static void setStringCustomProperty(String key, String value) {
        com.microsoft.appcenter.CustomProperties properties = new com.microsoft.appcenter.CustomProperties();
        properties.set(key, value);
        com.microsoft.appcenter.AppCenter.setCustomProperties(properties);
    }

    public static void setFloatCustomProperty(String key, float value) {
        com.microsoft.appcenter.CustomProperties properties = new com.microsoft.appcenter.CustomProperties();
        // Boxing the float gives a Number, so the numeric overload of set is used and the value is
        // stored as a number, not as text.
        properties.set(key, Float.valueOf(value));
        com.microsoft.appcenter.AppCenter.setCustomProperties(properties);
    }

    public static void setUserId(String playerId) {
        com.microsoft.appcenter.AppCenter.setUserId(playerId);
    }
}
