/*
 * Session result callback that calls Kakao.notifyLoggedIn only when the result succeeded and a
 * session is logged in. Failures change nothing.
 */
package com.sellerex.titan;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGSession;

final class KakaoSessionCallback implements KGResultCallback<Void> {
    @Override
    public void onResult(KGResult<Void> kgResult) {
        if (kgResult.isSuccess()) {
            if (KGSession.isLoggedIn()) {
                Kakao.notifyLoggedIn();
            }
        } else {
            kgResult.getCode();
            kgResult.getDescription();
        }
    }
}
