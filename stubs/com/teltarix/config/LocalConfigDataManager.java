// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Settings kept on the device that override the configuration asset (server type, market, debug
// level), in the SDK's preferences.
package com.teltarix.config;

import android.content.Context;

public class LocalConfigDataManager {
    private static final String PREFS = "kakao_game_sdk_local_config";

    private static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getLocalServerType(Context context) {
        return get(context, "serverType");
    }

    public static String getLocalMarket(Context context) {
        return get(context, "market");
    }

    public static String getLocalDebugLevel(Context context) {
        return get(context, "debugLevel");
    }
}
