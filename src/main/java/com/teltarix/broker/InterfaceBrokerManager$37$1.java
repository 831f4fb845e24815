package com.teltarix.broker;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.util.MutexLock;

/**
 * Holds a reference to InterfaceBrokerManager$37 and the MutexLock it was given. onResult stores
 * the KGResult in the lock before unlocking it, so whoever locks it can read the stored result.
 */
class InterfaceBrokerManager$37$1 implements KGResultCallback<Void> {
    final InterfaceBrokerManager$37 broker;
    final MutexLock lock;

    InterfaceBrokerManager$37$1(final InterfaceBrokerManager$37 broker, final MutexLock lock) {
        this.broker = broker;
        this.lock = lock;
    }

    @Override
    public void onResult(KGResult<Void> result) {
        lock.setContent(result);
        lock.unlock();
    }
}
