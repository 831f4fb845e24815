/*
 * Invite result callback that passes the success flag, the result code and the invite ID given at
 * construction to Kakao.inviteResult, on success and failure alike.
 */
package com.sellerex.titan;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;

final class KakaoInviteCallback implements KGResultCallback<Boolean> {
    final String inviteId;

    KakaoInviteCallback(String inviteId) {
        this.inviteId = inviteId;
    }

    @Override
    public void onResult(KGResult<Boolean> result) {
        if (!result.isSuccess()) {
            result.getDescription();
        }

        Kakao.inviteResult(result.isSuccess(), result.getCode(), inviteId);
    }
}
