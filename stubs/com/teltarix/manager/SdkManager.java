// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Whether the SDK runs against a test server (any server type but "real").
package com.teltarix.manager;

import android.app.Activity;

import com.teltarix.core.CoreManager;
import com.teltarix.config.Configuration;

public class SdkManager {
    public static boolean isTestMode(Activity activity) {
        Configuration configuration = CoreManager.getInstance().getConfiguration();
        return configuration != null && !"real".equals(configuration.get("serverType"));
    }
}
