// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Starts the SDK for an activity: loads the configuration from the APK's asset (ConfigLoader) and
// has the brokers and the wrappers register their entry points (InterfaceBrokerManager.initialize,
// which calls each wrapper's initialize()).
package com.teltarix.core;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.broker.InterfaceBrokerManager;
import com.teltarix.config.ConfigLoader;
import com.teltarix.config.Configuration;

public class CoreImpl {
    public static String getSdkVersion() {
        return "3.0.0";
    }

    public static synchronized KGResult<Void> start(Activity activity) {
        CoreManager core = CoreManager.getInstance();
        core.setActivity(activity);
        if (core.isStarted()) {
            return KGResult.getSuccessResult();
        }
        KGResult<Configuration> config = ConfigLoader.loadConfiguration(activity);
        if (!config.isSuccess()) {
            return KGResult.getResult(config);
        }
        core.setConfiguration(config.getContent());
        InterfaceBrokerManager.initialize(activity);
        core.setStarted(true);
        return KGResult.getSuccessResult();
    }
}
