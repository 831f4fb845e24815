package com.teltarix.broker;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.util.MutexLock;

/**
 * Unregister completion callback. It stores the KGResult in the shared MutexLock and only
 * afterwards unlocks it, so the request method reads a result that is already in place.
 */
class InterfaceBrokerManager$23$1 implements KGResultCallback<Void> {
    final InterfaceBrokerManager$23 broker;
    final MutexLock lock;

    InterfaceBrokerManager$23$1(final InterfaceBrokerManager$23 broker, final MutexLock lock) {
        this.broker = broker;
        this.lock = lock;
    }

    @Override
    public void onResult(KGResult<Void> result) {
        lock.setContent(result);
        lock.unlock();
    }
}
