/*
 * Runs the KGSessionForCustomUI unregister and returns its result. The KGResult reaches this
 * method through a MutexLock created for the call and filled by the callback.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSessionForCustomUI;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for unregister. (unregister)
 */
final class InterfaceBrokerManager$31 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$31() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        KGSessionForCustomUI.unregister(activity, new InterfaceBrokerManager$31$1(this, lock));
        // The lock is taken only after unregister has been given the callback that will unlock it.
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
