/*
 * Turns the callback-based KGSession.connect into a request that returns its result. The MutexLock
 * created here is passed to the callback, which stores the KGResult that this method then returns.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for connect. (connect)
 */
final class InterfaceBrokerManager$21 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$21() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        KGSession.connect(activity, new InterfaceBrokerManager$21$1(this, lock));
        // Connect is started before locking, so the callback holding the same lock can store the
        // result and unlock it.
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
