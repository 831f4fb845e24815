/*
 * Runnable that passes a prepared failure message to Kakao.loginFailed when it runs on the game
 * view.
 */
package com.sellerex.titan;

class KakaoLoginFailedTask implements Runnable {
    final KakaoLoginCallback parent;
    final String msg;
    KakaoLoginFailedTask(KakaoLoginCallback parent, String msg) {
        this.parent = parent;
        this.msg = msg;
    }
    public void run() {
        Kakao.loginFailed(msg);
    }
}
