/*
 * Asks the in-game service whether the new badge is enabled and blocks on a MutexLock until
 * NewBadgeCallback stores a KGResult. A success carries a Boolean returned as a map with the
 * single key "result". A failure is forwarded through KGResult.getResult, an unauthorized core
 * yields 3002, and any exception is logged and returned as 4001.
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

final class NewBadgeBroker implements InterfaceBrokerHandler.InterfaceBroker {
    @Override
    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        try {
            CoreManager coreManager = CoreManager.getInstance();
            if (!coreManager.isAuthorized()) {
                return KGResult.getResult(3002);
            }

            final MutexLock requestLock = MutexLock.createLock();
            IngameService.isEnableNewBadge(new NewBadgeCallback(this, requestLock));
            requestLock.lock();

            KGResult requestResult = (KGResult) requestLock.getContent();
            if (!requestResult.isSuccess()) {
                return KGResult.getResult(requestResult);
            }

            // Unboxing a null Boolean throws NullPointerException, which the catch turns into
            // 4001.
            boolean result = (Boolean) requestResult.getContent();

            Map<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("result", result);
            return KGResult.getSuccessResult(resultMap);
        } catch (Exception e) {
            Logger.e("KakaoIngameService", e.toString(), e);
            return KGResult.getResult(4001, e.toString());
        }
    }
}
