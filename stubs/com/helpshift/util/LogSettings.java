// Stand-in for the support SDK's core (whether its error logs are sent), which no registry serves:
// the install's "enableLogging" setting.
package com.helpshift.util;

import android.content.Context;

public class LogSettings {
    public static boolean isDebugLogEnabled(Context context) {
        return Core.getController() != null && Core.getController().getConfigProvider().getAppSettings().getBoolean("enableLogging");
    }
}
