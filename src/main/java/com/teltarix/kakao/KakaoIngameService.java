/*
 * Registers one broker per in-game Zinny URI with InterfaceBrokerHandler, so a request to one of
 * the four URIs is routed to the matching broker's request method.
 */
package com.teltarix.kakao;

import android.content.Context;

import com.teltarix.broker.InterfaceBrokerHandler;

@SuppressWarnings("WeakerAccess")
public class KakaoIngameService {
    private static final String TAG = "KakaoIngameService";

    static void initialize(Context context) {
        initInterfaceBroker();
    }

    /**
     * Each broker class declares no fields, so reusing one instance across requests shares no
     * state between them.
     */
    private static void initInterfaceBroker() {
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoIngameService.requestIngameStatus",
                new IngameStatusBroker());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoIngameService.showPlusFriendView",
                new PlusFriendViewBroker());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoIngameService.showIngameWebView",
                new IngameWebViewBroker());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoIngameService.isEnableNewBadge",
                new NewBadgeBroker());
    }
}
