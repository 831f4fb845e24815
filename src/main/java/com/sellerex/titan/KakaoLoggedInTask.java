package com.sellerex.titan;

/**
 * Delivers login details on the view thread.
 */
class KakaoLoggedInTask implements Runnable {
    final KakaoLoginCallback parent;
    final String playerId, accessToken, nickname, thumbnailUrl;
    KakaoLoggedInTask(KakaoLoginCallback param, String pid, String at, String n, String tn) {
        parent = param;
        playerId = pid;
        accessToken = at;
        nickname = n;
        thumbnailUrl = tn;
    }
    public void run() {
        Kakao.loggedIn(playerId, accessToken, nickname, thumbnailUrl);
    }
}
