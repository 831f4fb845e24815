// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The game shop's host: this machine.
package com.kakao.gameshop.sdk;

public class GameShopServerProtocol {
    public static final String GAME_SHOP_API_AUTHORITY = "127.0.0.1";
}
