/*
 * Result callback for a friends request. On success it clears Kakao.profiles and hands the result
 * to a KakaoFriendsTask run on the game view. On failure nothing is changed.
 */
package com.sellerex.titan;

import com.teltarix.KGPlayer;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;

import java.util.List;

final class KakaoFriendsCallback implements KGResultCallback<List<KGPlayer>> {
    @Override
    public void onResult(KGResult<List<KGPlayer>> result) {
        result.getDescription();
        if (result.isSuccess()) {
            Kakao.profiles.clear();
            Kakao.gameApp.runOnView(new KakaoFriendsTask(this, result));
        } else {
            result.getDescription();
		}
    }
}
