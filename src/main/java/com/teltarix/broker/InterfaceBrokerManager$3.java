/*
 * Returns the SDK version string from CoreImpl as a success result, stored in the map under the
 * key "sdkVersion". Nothing from the request is read.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.core.CoreImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InterfaceBroker for getSdkVersion.
 */
final class InterfaceBrokerManager$3 implements InterfaceBrokerHandler.InterfaceBroker {
    InterfaceBrokerManager$3() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        String sdkVersion = CoreImpl.getSdkVersion();

        Map<String, Object> pMap = new LinkedHashMap<>();
        pMap.put("sdkVersion", sdkVersion);
        return KGResult.getSuccessResult(pMap);
    }
}
