// Stand-in for the support SDK's core (CoreInternal: the entry the game shell calls), which no
// registry serves. It hands each call to the module plugged in (the project's SupportApi): install,
// login, user details, device token, pushes. With the install's manual lifecycle tracking, the
// app's foreground and background reach the module's lifecycle listener on the SDK's thread.
package com.helpshift;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.helpshift.common.domain.Domain;
import com.helpshift.lifecycle.AppLifecycleListener;

import java.util.Map;

public class CoreInternal {
    static CoreApi.Provider provider;
    static Application application;
    static volatile AppLifecycleListener lifecycleListener;

    /** Plugs the support module into the core. */
    public static void init(CoreApi.Provider module) {
        provider = module;
    }

    public static void install(Application app, String apiKey, String domain, String appId, Map<String, Object> config) {
        application = app;
        provider.install(app, apiKey, domain, appId, config);
    }

    public static boolean login(String identifier, String name, String email) {
        return provider.login(new LoginCredentials(identifier, name, email));
    }

    public static boolean logout() {
        return provider.logout();
    }

    public static void setUserDetails(String name, String email) {
        provider.setUserDetails(name, email);
    }

    public static void registerDeviceToken(Context context, String token) {
        provider.registerDeviceToken(context, token);
    }

    public static void handlePush(Context context, Intent intent) {
        provider.handlePush(context, intent);
    }

    /** A push as the message's data. */
    public static void handlePush(Context context, Map<String, String> data) {
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        handlePush(context, intent);
    }

    public static void setLifecycleListener(AppLifecycleListener listener) {
        lifecycleListener = listener;
    }

    public static void onAppForeground() {
        final AppLifecycleListener listener = lifecycleListener;
        if (listener != null) {
            Domain.serial.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onAppForeground(application);
                }
            });
        }
    }

    public static void onAppBackground() {
        final AppLifecycleListener listener = lifecycleListener;
        if (listener != null) {
            Domain.serial.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onAppBackground(application);
                }
            });
        }
    }
}
