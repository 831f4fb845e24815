/*
 * Runnable that reports a failed login to Kakao.loginFailed, using the result's toString text as
 * the message.
 */
package com.sellerex.titan;

import com.teltarix.KGResult;

class KakaoLoginErrorTask implements Runnable {
    final KakaoLoginCallback parent;
    final KGResult result;
    KakaoLoginErrorTask(KakaoLoginCallback parent, KGResult result) {
        this.parent = parent;
        this.result = result;
    }
    public void run() {
        Kakao.loginFailed(result.toString());
    }
}
