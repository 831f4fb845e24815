/*
 * Logs out through AuthImpl.logout, called with true, which returns its KGResult without a
 * callback. A failure is passed back through KGResult.getResult, and a success is reported as a
 * plain success result.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.auth.AuthImpl;

/**
 * InterfaceBroker for logout. (logout)
 */
final class InterfaceBrokerManager$35 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$35() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        KGResult<Void> result = AuthImpl.logout(activity, true);
        if (!result.isSuccess()) {
            return KGResult.getResult(result);
        }

        return KGResult.getSuccessResult();
    }
}
