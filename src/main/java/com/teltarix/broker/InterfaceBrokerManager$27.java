/*
 * Connects an identity provider through KGSessionForCustomUI, chosen by the "idpCode" parameter. A
 * name that matches no KGIdpCode returns code 4000. A matched code starts connect and returns the
 * KGResult handed over through a per-call MutexLock.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGResult;
import com.teltarix.KGSessionForCustomUI;
import com.teltarix.util.MutexLock;

/**
 * InterfaceBroker for connect. (connect)
 */
final class InterfaceBrokerManager$27 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$27() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        String idpCodeStr = (String) interfaceRequest.getParameter("idpCode");

        KGIdpProfile.KGIdpCode idpCode = null;
        // The match ignores case and stops at the first constant whose name equals the string. A
        // null or unmatched string leaves idpCode null.
        for (KGIdpProfile.KGIdpCode code : KGIdpProfile.KGIdpCode.values()) {
            if (code.name().equalsIgnoreCase(idpCodeStr)) {
                idpCode = code;
                break;
            }
        }

        if (idpCode == null) {
            // The early return happens before connect, so the lock created above is neither passed
            // to a callback nor locked.
            return KGResult.getResult(4000, "invalid idp code: " + idpCodeStr);
        }

        KGSessionForCustomUI.connect(activity,
                idpCode,
                new InterfaceBrokerManager$27$1(this, lock));
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
