/*
 * Wraps the callback-based KGSession.login in one request that returns its result. A fresh
 * MutexLock for each call carries the KGResult from the callback back to the request thread.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for login. (login)
 */
final class InterfaceBrokerManager$20 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$20() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        KGSession.login(activity, new InterfaceBrokerManager$20$1(this, lock));
        // Locking comes after login has been started, because the callback that unlocks is handed
        // to login in the same call.
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
