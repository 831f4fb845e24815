/*
 * Exposes the callback-based KGSession.unregister as a request that returns its result. A
 * MutexLock for each call links the callback, which stores the KGResult, to this method, which
 * returns it.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for unregister. (unregister)
 */
final class InterfaceBrokerManager$23 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$23() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        KGSession.unregister(activity, new InterfaceBrokerManager$23$1(this, lock));
        // Locking follows the unregister call, which already holds the lock through its callback.
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
