// Stand-in for the support SDK's core (CoreInternal), which no registry serves: the entry the game
// shell calls by its shrunk member names. It hands each call to the module plugged in (the
// project's SupportApi): install, user details, device token, pushes; it keeps whether the app is
// in the foreground.
package com.helpshift;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class CoreInternal {
    static CoreApi.Provider provider;
    static boolean foreground;

    /** Plugs the support module into the core. */
    public static void a(CoreApi.Provider module) {
        provider = module;
    }

    /** Install. */
    public static void a(Application app, String apiKey, String domain, String appId, Map<String, Object> config) {
        provider.install(app, apiKey, domain, appId, config);
    }

    /** User details: name and email. */
    public static void a(String name, String email) {
        provider.setUserDetails(name, email);
    }

    /** Registers the push token. */
    public static void a(Context context, String token) {
        provider.registerDeviceToken(context, token);
    }

    /** A push for the SDK, as an intent. */
    public static void a(Context context, Intent intent) {
        provider.handlePush(context, intent);
    }

    /** A push for the SDK, as the message's data. */
    public static void handlePush(Context context, Map<String, String> data) {
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        a(context, intent);
    }

    public static void onAppForeground() {
        foreground = true;
    }

    public static void onAppBackground() {
        foreground = false;
    }
}
