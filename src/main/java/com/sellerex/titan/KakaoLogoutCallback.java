/*
 * Logout callback that reports only whether the logout succeeded, through Kakao.logoutResult.
 */
package com.sellerex.titan;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;

final class KakaoLogoutCallback implements KGResultCallback<Void> {
    @Override
    public void onResult(KGResult<Void> result) {
		Kakao.logoutResult(result.isSuccess());
    }
}
