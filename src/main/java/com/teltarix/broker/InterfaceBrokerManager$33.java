/*
 * Logs in directly with identity provider credentials supplied by the caller. The idpCode,
 * idpUserId and idpAccessToken parameters go into an IdpAccount, which is passed to
 * AuthImpl.loginInternal with the flag false. The call returns its KGResult directly, so no lock
 * or callback is used.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.auth.AuthImpl;
import com.teltarix.idp.IdpAccount;

/**
 * InterfaceBroker for login. (login)
 */
final class InterfaceBrokerManager$33 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$33() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        String idpUserId = (String) interfaceRequest.getParameter("idpUserId");

        KGResult<Void> result = AuthImpl.loginInternal(activity, IdpAccount.createIdpAccount(
                (String) interfaceRequest.getParameter("idpCode"),
                idpUserId,
                (String) interfaceRequest.getParameter("idpAccessToken"),
                "",
                null
        ), false);

        // A failure is copied into a new result through KGResult.getResult. A success is reported
        // as a plain success with no payload.
        if (!result.isSuccess()) {
            return KGResult.getResult(result);
        }

        return KGResult.getSuccessResult();
    }
}
