/*
 * Opens the plus friend view on the activity and waits on a MutexLock until PlusFriendViewCallback
 * supplies a KGResult, in the same way as the other in-game brokers. An Integer success is
 * returned as a map with the single key "result". A failed result is forwarded, an unauthorized
 * core returns 3002 with no view shown, and exceptions are logged and become 4001.
 */
package com.teltarix.kakao;

import android.app.Activity;

import com.kakao.reach.ingame.IngameService;
import com.teltarix.KGResult;
import com.teltarix.Logger;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.CoreManager;
import com.teltarix.util.MutexLock;

import java.util.LinkedHashMap;
import java.util.Map;

final class PlusFriendViewBroker implements InterfaceBrokerHandler.InterfaceBroker {
    @Override
    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        try {
            CoreManager coreManager = CoreManager.getInstance();
            if (!coreManager.isAuthorized()) {
                return KGResult.getResult(3002);
            }

            // The lock must exist before the service call because the callback receives it at
            // construction.
            final MutexLock requestLock = MutexLock.createLock();
            IngameService.showPlusFriendView(activity, new PlusFriendViewCallback(this, requestLock));
            requestLock.lock();

            KGResult requestResult = (KGResult) requestLock.getContent();
            if (!requestResult.isSuccess()) {
                return KGResult.getResult(requestResult);
            }

            int result = (Integer) requestResult.getContent();

            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("result", result);
            return KGResult.getSuccessResult(resultMap);
        } catch (Exception e) {
            Logger.e("KakaoIngameService", e.toString(), e);
            return KGResult.getResult(4001, e.toString());
        }
    }
}
