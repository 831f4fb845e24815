/*
 * Runnable that, when run, passes the stored main and worker handlers to
 * SupportInternal.initHandlers.
 */
package com.helpshift.support;

import android.os.Handler;

public final class HandlerPairTask implements Runnable {
    final Handler mainHandler;
    final Handler workerHandler;

    public HandlerPairTask(Handler mainHandler, Handler workerHandler) {
        this.mainHandler = mainHandler;
        this.workerHandler = workerHandler;
    }

    @Override
    public final void run() {
        SupportInternal.initHandlers(this.mainHandler, this.workerHandler);
    }
}
