/*
 * Handles the in-game status request by blocking the calling thread on a MutexLock until
 * IngameStatusCallback stores a KGResult and unlocks it, then reshaping the returned IngameStatus
 * into nested maps. Callers whose CoreManager is not authorized get code 3002 before any service
 * call is made. Any exception, including a failed cast, is logged and becomes code 4001 with its
 * text.
 */
package com.teltarix.kakao;

import android.app.Activity;

import com.kakao.reach.ingame.IngameService;
import com.kakao.reach.ingame.response.model.IngameStatus;
import com.teltarix.KGResult;
import com.teltarix.Logger;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.CoreManager;
import com.teltarix.util.MutexLock;

import java.util.LinkedHashMap;
import java.util.Map;

final class IngameStatusBroker implements InterfaceBrokerHandler.InterfaceBroker {
    @Override
    public final KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
        try {
            CoreManager coreManager = CoreManager.getInstance();
            if (!coreManager.isAuthorized()) {
                return KGResult.getResult(3002);
            }

            // A new lock is created for each call, so concurrent requests never read each other's
            // content; the content is read only after lock() returns, which relies on the callback
            // storing it before unlocking.
            final MutexLock requestLock = MutexLock.createLock();
            IngameService.requestIngameStatus(new IngameStatusCallback(this, requestLock));
            requestLock.lock();

            KGResult requestResult = (KGResult) requestLock.getContent();
            if (!requestResult.isSuccess()) {
                return KGResult.getResult(requestResult);
            }

            IngameStatus ingameStatus = (IngameStatus) requestResult.getContent();
            // LinkedHashMap keeps insertion order, so the keys come out as with_game,
            // new_agreement_talk_version, enable_plus_friend_page.
            Map<String, Object> ingameStatusMap = new LinkedHashMap<>();
            Map<String, Object> withGameMap = new LinkedHashMap<>();
            // getWithGame() is called for each field; a null with_game section throws here and is
            // reported as 4001.
            withGameMap.put("show_new_badge", ingameStatus.getWithGame().isShowNewBadge());
            withGameMap.put("last_modified_at", ingameStatus.getWithGame().getLastModifiedAt());
            withGameMap.put("home_url", ingameStatus.getWithGame().getHomeUrl());
            ingameStatusMap.put("with_game", withGameMap);
            ingameStatusMap.put("new_agreement_talk_version", ingameStatus.getNewAgreementTalkVersion());
            ingameStatusMap.put("enable_plus_friend_page", ingameStatus.isEnablePlusFriendPage());

            Map<String, Object> callbackMap = new LinkedHashMap<>();
            callbackMap.put("ingameStatus", ingameStatusMap);
            return KGResult.getSuccessResult(callbackMap);
        } catch (Exception e) {
            Logger.e("KakaoIngameService", e.toString(), e);
            return KGResult.getResult(4001, e.toString());
        }
    }
}
