/*
 * Starts a Kakao connect through KGSessionForCustomUI, using the auth type named by the "authType"
 * parameter. The KGResult from its callback is carried back through a MutexLock made for this
 * call.
 */
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGKakaoAuthType;
import com.teltarix.KGResult;
import com.teltarix.KGSessionForCustomUI;
import com.teltarix.util.MutexLock;

final class InterfaceBrokerManager$29 implements InterfaceBrokerHandler.InterfaceBroker {

    InterfaceBrokerManager$29() {
    }

    @Override
    public final KGResult<?> request(Activity activity, final InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
        final MutexLock lock = MutexLock.createLock();

        String authTypeStr = (String) interfaceRequest.getParameter("authType");

        // The lookup ignores case and takes the first match. An unknown or null string leaves
        // authType null, and connectKakao still receives it.
        KGKakaoAuthType authType = null;
        for (KGKakaoAuthType tempAuthType : KGKakaoAuthType.values()) {
            if (tempAuthType.name().equalsIgnoreCase(authTypeStr)) {
                authType = tempAuthType;
                break;
            }
        }

        KGSessionForCustomUI.connectKakao(activity, authType, new InterfaceBrokerManager$29$1(this, lock));
        lock.lock();

        return (KGResult) lock.getContent();
    }
}
