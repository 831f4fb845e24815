/*
 * Unregisters through AuthImpl.unregister, called with true, which returns a KGResult directly
 * rather than through a callback. A failure is passed on through KGResult.getResult, and a success
 * becomes a plain success result.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.auth.AuthImpl;

/**
 * InterfaceBroker for unregister. (unregister)
 */
final class InterfaceBrokerManager$36 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$36() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        KGResult<Void> result = AuthImpl.unregister(activity, true);
        if (!result.isSuccess()) {
            return KGResult.getResult(result);
        }

        return KGResult.getSuccessResult();
    }
}
