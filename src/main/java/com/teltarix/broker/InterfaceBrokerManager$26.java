/*
 * Logs in through KGSessionForCustomUI with the identity provider named by the "idpCode"
 * parameter. An unknown name returns code 4000 at once. Otherwise the request locks a per-call
 * MutexLock and returns the KGResult its callback stores.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGResult;
import com.teltarix.KGSessionForCustomUI;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for login. (login)
 */
final class InterfaceBrokerManager$26 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$26() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        String idpCodeStr = (String) interfaceRequest.getParameter("idpCode");

        KGIdpProfile.KGIdpCode idpCode = null;
        // The first KGIdpCode constant whose name equals the string, ignoring case, is chosen. A
        // null string matches none, since equalsIgnoreCase(null) is false, and falls into the 4000
        // branch.
        for (KGIdpProfile.KGIdpCode code : KGIdpProfile.KGIdpCode.values()) {
            if (code.name().equalsIgnoreCase(idpCodeStr)) {
                idpCode = code;
                break;
            }
        }

        if (idpCode == null) {
            // Returning here skips the login call, so no callback runs and the lock created above
            // is never locked.
            return KGResult.getResult(4000, "invalid idp code: " + idpCodeStr);
        }

        KGSessionForCustomUI.login(activity,
                idpCode,
                new InterfaceBrokerManager$26$1(this, lock));
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
