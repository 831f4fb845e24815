// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The in-game reach pages' host: this machine.
package com.kakao.gameutil.helper;

public class GameServerProtocol {
    public static final String REACH_AUTHORITY = "127.0.0.1";
}
