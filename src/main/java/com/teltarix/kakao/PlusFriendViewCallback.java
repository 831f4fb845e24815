/*
 * Converts the plus friend view's Integer response or its ErrorResult into a KGResult for
 * PlusFriendViewBroker, setting it on the shared lock before unlocking so the waiting broker can
 * read it.
 */
package com.teltarix.kakao;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

class PlusFriendViewCallback extends ResponseCallback<Integer> {
    final PlusFriendViewBroker owner;

    final MutexLock requestLock;

    PlusFriendViewCallback(PlusFriendViewBroker owner, MutexLock requestLock) {
        this.owner = owner;
        this.requestLock = requestLock;
    }

    @Override
    public void onFailure(ErrorResult result) {
        KGResult errorResult = KGResult.getResult(result.getErrorCode(), result.getErrorMessage());
        requestLock.setContent(errorResult);
        requestLock.unlock();
    }

    @Override
    public void onSuccess(Integer result) {
        // A null Integer is stored unchanged; the broker's unboxing then throws and reports 4001.
        KGResult logicResult = KGResult.getSuccessResult(result);
        requestLock.setContent(logicResult);
        requestLock.unlock();
    }
}
