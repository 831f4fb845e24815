/*
 * Turns the badge query's Boolean response or its ErrorResult into a KGResult for NewBadgeBroker,
 * storing it in the shared lock before unlocking so the waiting broker reads a result.
 */
package com.teltarix.kakao;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

class NewBadgeCallback extends ResponseCallback<Boolean> {
    final NewBadgeBroker owner;

    final MutexLock requestLock;

    NewBadgeCallback(NewBadgeBroker owner, MutexLock requestLock) {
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
    public void onSuccess(Boolean result) {
        // The Boolean is stored as is; building the result map is left to the broker.
        KGResult logicResult = KGResult.getSuccessResult(result);
        requestLock.setContent(logicResult);
        requestLock.unlock();
    }
}
