package com.teltarix.broker;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.util.MutexLock;

/**
 * Login completion callback. It saves the KGResult into the MutexLock it shares with the request
 * method, then unlocks it, so the result is stored before the lock is released.
 */
class InterfaceBrokerManager$20$1 implements KGResultCallback<Void> {
    final InterfaceBrokerManager$20 broker;
    final MutexLock lock;

    InterfaceBrokerManager$20$1(final InterfaceBrokerManager$20 broker, final MutexLock lock) {
        this.broker = broker;
        this.lock = lock;
    }

    @Override
    public void onResult(KGResult<Void> result) {
        lock.setContent(result);
        lock.unlock();
    }
}
