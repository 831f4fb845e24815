/*
 * Shows the in-game web view on the given activity and waits on a MutexLock until
 * IngameWebViewCallback delivers a KGResult. A failed result is passed back through
 * KGResult.getResult, while a success carries an Integer that is wrapped as a map with the single
 * key "result". Unauthorized callers get 3002 before anything is shown, and exceptions are logged
 * and mapped to 4001.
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

final class IngameWebViewBroker implements InterfaceBrokerHandler.InterfaceBroker {
    @Override
    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        try {
            CoreManager coreManager = CoreManager.getInstance();
            if (!coreManager.isAuthorized()) {
                return KGResult.getResult(3002);
            }

            final MutexLock requestLock = MutexLock.createLock();
            IngameService.showIngameWebView(activity, new IngameWebViewCallback(this, requestLock));
            requestLock.lock();

            KGResult requestResult = (KGResult) requestLock.getContent();
            if (!requestResult.isSuccess()) {
                return KGResult.getResult(requestResult);
            }

            // Unboxing assumes a non-null Integer; null content throws and falls into the 4001
            // branch.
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
