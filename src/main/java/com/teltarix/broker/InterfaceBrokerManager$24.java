/*
 * Answers an isAuthorized query by reading the flag from the CoreManager singleton. It returns the
 * flag as a success result, wrapped in a map under the key "result".
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.core.CoreManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InterfaceBroker for isAuthorized. (isAuthorized)
 */
final class InterfaceBrokerManager$24 implements InterfaceBrokerHandler.InterfaceBroker {
    InterfaceBrokerManager$24() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        boolean result = CoreManager.getInstance().isAuthorized();
        // A LinkedHashMap keeps entries in insertion order; here it holds the one boolean entry
        // the caller reads back by key.
        Map<String, Object> pMap = new LinkedHashMap<>();
        pMap.put("result", result);

        return KGResult.getSuccessResult(pMap);
    }
}
