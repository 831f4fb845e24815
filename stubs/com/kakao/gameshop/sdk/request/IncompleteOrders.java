// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The game shop's incomplete_orders request for the signed-in player.
package com.kakao.gameshop.sdk.request;

import com.kakao.auth.network.AuthorizedApiRequest;
import com.kakao.gameshop.sdk.GameShopServerProtocol;
import com.teltarix.KGLocalPlayer;

import java.util.HashMap;
import java.util.Map;

public class IncompleteOrders extends AuthorizedApiRequest {
    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        return createBaseURL(GameShopServerProtocol.GAME_SHOP_API_AUTHORITY, "v1/payments/incomplete_orders");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("player_id", KGLocalPlayer.getCurrentPlayer().getPlayerId());
        return params;
    }
}
