/*
 * Carries the asynchronous status response back to IngameStatusBroker by turning each outcome into
 * a KGResult, storing it in the shared MutexLock and then unlocking it. Content is always set
 * before unlock, because the waiting broker reads it as soon as the lock is released.
 */
package com.teltarix.kakao;

import com.kakao.network.ErrorResult;
import com.kakao.reach.ingame.callback.IngameStatusResponseCallback;
import com.kakao.reach.ingame.response.model.IngameStatus;
import com.teltarix.KGResult;
import com.teltarix.util.MutexLock;

class IngameStatusCallback extends IngameStatusResponseCallback {
    final IngameStatusBroker owner;

    final MutexLock requestLock;

    IngameStatusCallback(IngameStatusBroker owner, MutexLock requestLock) {
        this.owner = owner;
        this.requestLock = requestLock;
    }

    @Override
    public void onSessionClosed(ErrorResult errorResult) {
        KGResult result = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
        requestLock.setContent(result);
        requestLock.unlock();
    }

    @Override
    public void onNotSignedUp() {
        KGResult result = KGResult.getResult(3002, "onNotSignedUp");
        requestLock.setContent(result);
        requestLock.unlock();
    }

    @Override
    public void onFailure(ErrorResult result) {
        KGResult errorResult = KGResult.getResult(result.getErrorCode(), result.getErrorMessage());
        requestLock.setContent(errorResult);
        requestLock.unlock();
    }

    @Override
    public void onSuccess(IngameStatus ingameStatus) {
        KGResult result = KGResult.getSuccessResult(ingameStatus);
        requestLock.setContent(result);
        requestLock.unlock();
    }

}
