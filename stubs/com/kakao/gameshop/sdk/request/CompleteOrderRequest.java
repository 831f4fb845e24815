// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The game shop's request to complete (deliver) an order.
package com.kakao.gameshop.sdk.request;

import com.kakao.auth.network.AuthorizedApiRequest;
import com.kakao.gameshop.sdk.GameShopServerProtocol;

import java.util.HashMap;
import java.util.Map;

public class CompleteOrderRequest extends AuthorizedApiRequest {
    private final Map<String, String> params = new HashMap<>();

    public CompleteOrderRequest(String orderId, String orderToken, String playerId) {
        params.put("order_id", orderId);
        params.put("order_token", orderToken);
        params.put("player_id", playerId);
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return createBaseURL(GameShopServerProtocol.GAME_SHOP_API_AUTHORITY, "v1/payments/complete_order");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
