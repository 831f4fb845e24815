/*
 * Runs the KGSessionForCustomUI logout and returns its result. A per-call MutexLock goes into the
 * callback, which stores the KGResult that this method reads back after locking.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.KGSessionForCustomUI;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for logout. (logout)
 */
final class InterfaceBrokerManager$30 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$30() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        KGSessionForCustomUI.logout(activity, new InterfaceBrokerManager$30$1(this, lock));
        // Locking follows the logout call, whose callback performs the matching unlock.
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
