/*
 * Runs KGSession.start and returns its outcome, plus whether SdkManager reports test mode for the
 * activity. On success it builds a fresh success result carrying that map. On failure it keeps
 * start's original code and description and attaches the same map.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.manager.SdkManager;
import com.teltarix.util.MutexLock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * InterfaceBroker for start. (start)
 */
final class InterfaceBrokerManager$32 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$32() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        KGSession.start(activity, new InterfaceBrokerManager$32$1(this, lock));
        lock.lock();

        // The callback stored a KGResult<Void> with setContent; this cast restores its type so
        // isSuccess, getCode and getDescription can be called.
        KGResult<Void> result = (KGResult<Void>) lock.getContent();
        if (result.isSuccess()) {
            Map<String, Object> pMap = new LinkedHashMap<>();
            pMap.put("isTestMode", SdkManager.isTestMode(activity));

            return KGResult.getSuccessResult(pMap);
        } else {
            Map<String, Object> pMap = new LinkedHashMap<>();
            pMap.put("isTestMode", SdkManager.isTestMode(activity));

            // Both branches build the same map, so callers see isTestMode whether start succeeded
            // or failed.
            return KGResult.getResult(result.getCode(), result.getDescription(), pMap);
        }
    }
}
