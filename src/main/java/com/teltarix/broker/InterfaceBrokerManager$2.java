/*
 * Builds a Configuration from the request's "configuration" parameter and passes it to the
 * CoreManager singleton. It then reports success, without looking at anything the setter does.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.config.Configuration;
import com.teltarix.core.CoreManager;

import java.util.Map;

/**
 * InterfaceBroker for configure. (setConfiguration)
 */
final class InterfaceBrokerManager$2 implements InterfaceBrokerHandler.InterfaceBroker {
    InterfaceBrokerManager$2() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        // A parameter value that is not a Map throws ClassCastException at this cast, before
        // CoreManager is reached.
        Configuration configuration = new Configuration((Map) interfaceRequest.getParameter("configuration"));
        CoreManager.getInstance().setConfiguration(configuration);

        return KGResult.getSuccessResult();
    }
}
