// Stand-in for the support SDK's core (CoreApi), which no registry serves: the type of the module
// that plugs into the core (the project's SupportApi), with the calls SupportApi takes.
package com.helpshift;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface CoreApi {
    interface Provider {
        void install(Application app, String apiKey, String domain, String appId, Map<String, Object> config);

        void preInstall(Application app, String apiKey, String domain, String appId, Map<String, Object> config);

        void setUserDetails(String key, String value);

        void registerDeviceToken(Context context, String key);

        void handlePush(Context context, Intent notification);

        boolean login(LoginCredentials k);

        boolean logout();
    }
}
