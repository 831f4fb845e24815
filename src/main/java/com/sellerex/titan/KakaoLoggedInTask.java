/*
 * Runnable that holds the player ID, access token, nickname and thumbnail URL of a finished login.
 * When run, it passes them to Kakao.loggedIn. KakaoLoginCallback posts it to the game view.
 */
package com.sellerex.titan;

class KakaoLoggedInTask implements Runnable {
    final KakaoLoginCallback parent;
    final String playerId, accessToken, nickname, thumbnailUrl;
    KakaoLoggedInTask(KakaoLoginCallback parent, String playerId, String accessToken, String nickname, String thumbnailUrl) {
        this.parent = parent;
        this.playerId = playerId;
        this.accessToken = accessToken;
        this.nickname = nickname;
        this.thumbnailUrl = thumbnailUrl;
    }
    public void run() {
        Kakao.loggedIn(playerId, accessToken, nickname, thumbnailUrl);
    }
}
