/*
 * Saves and reads a string as the instant-app cookie through the InstantApps package manager,
 * encoded as UTF-8. Every call swallows exceptions.
 */
package com.sellerex.titan;

public class TitanInstantApps {
    public static void saveCookie(String cookie) {
        try {
            // An empty string becomes null, which clears the stored cookie instead of storing zero
            // bytes.
            byte[] token = cookie.isEmpty() ? null : cookie.getBytes("UTF-8");
            com.google.android.gms.instantapps.InstantApps.getPackageManagerCompat(GameApp.getInstance()).setInstantAppCookie(token);
        }catch (Exception ignored) {}
    }

    public static String getCookie() {
        try {
            byte[] data = com.google.android.gms.instantapps.InstantApps.getPackageManagerCompat(GameApp.getInstance()).getInstantAppCookie();
            // A missing cookie and any exception both yield "", so callers cannot tell them apart.
            return data != null ? new String(data, 0, data.length, "UTF-8") : "";
        }catch (Exception ignored) {}
        return "";
    }

    public static void showInstallPrompt() {

    }
}
