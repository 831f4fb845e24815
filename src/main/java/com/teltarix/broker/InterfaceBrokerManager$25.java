/*
 * Returns the current access token from KGSession inside a success result, under the map key
 * "result". Whatever KGSession returns, null included, is put into the map and reported as
 * success.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSession;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InterfaceBroker for getAccessToken. (getAccessToken)
 */
final class InterfaceBrokerManager$25 implements InterfaceBrokerHandler.InterfaceBroker {
    InterfaceBrokerManager$25() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        String result = KGSession.getAccessToken();
        Map<String, Object> pMap = new LinkedHashMap<>();
        pMap.put("result", result);

        return KGResult.getSuccessResult(pMap);
    }
}
