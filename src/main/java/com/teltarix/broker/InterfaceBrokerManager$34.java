/*
 * Connects an identity provider account built from the caller's idpCode, idpUserId and
 * idpAccessToken parameters, using AuthImpl.connectInternal with the flag false. The call returns
 * its result directly, so unlike the session brokers no MutexLock is involved.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.auth.AuthImpl;
import com.teltarix.idp.IdpAccount;

/**
 * InterfaceBroker for connect. (connect)
 */
final class InterfaceBrokerManager$34 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$34() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        String idpUserId = (String) interfaceRequest.getParameter("idpUserId");

        KGResult<Void> result = AuthImpl.connectInternal(activity, IdpAccount.createIdpAccount(
                (String) interfaceRequest.getParameter("idpCode"),
                idpUserId,
                (String) interfaceRequest.getParameter("idpAccessToken"),
                "",
                null
        ), false);

        // Failures are passed on through KGResult.getResult. Success becomes a new, empty success
        // result.
        if (!result.isSuccess()) {
            return KGResult.getResult(result);
        }

        return KGResult.getSuccessResult();
    }
}
