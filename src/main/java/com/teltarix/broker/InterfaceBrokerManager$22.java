/*
 * Gives KGSession.logout a result-returning shape. A MutexLock made for this call travels into the
 * callback, and the KGResult the callback stores is what the request returns.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for logout. (logout)
 */
final class InterfaceBrokerManager$22 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$22() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        KGSession.logout(activity, new InterfaceBrokerManager$22$1(this, lock));
        // Lock after starting logout; the callback created on the previous line owns the matching
        // unlock.
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
