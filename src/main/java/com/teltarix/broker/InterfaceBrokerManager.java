package com.teltarix.broker;

import android.content.Context;

/**
 * Registers the core's interface brokers under their URIs: configuration and version, the session
 * (start, login, connect, logout, unregister, authorization, token), its custom-UI forms and the
 * log-ins with a provider's own account. The core calls initialize() when it starts
 * (CoreImpl.start); the wrappers register theirs in their own initialize().
 */
public class InterfaceBrokerManager {
    /**
     * Makes nineteen registrations in all, each with a freshly built handler instance, so a second
     * call to initialize hands InterfaceBrokerHandler a second, distinct set of objects under the
     * same URI strings.
     */
    public static void initialize(Context context) {
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Core.setConfiguration", new InterfaceBrokerManager$2());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Core.getSdkVersion", new InterfaceBrokerManager$3());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Session.login", new InterfaceBrokerManager$20());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Session.connect", new InterfaceBrokerManager$21());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Session.logout", new InterfaceBrokerManager$22());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Session.unregister", new InterfaceBrokerManager$23());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Session.isAuthorized", new InterfaceBrokerManager$24());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Session.getAccessToken", new InterfaceBrokerManager$25());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://SessionForCustomUI.login", new InterfaceBrokerManager$26());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://SessionForCustomUI.connect", new InterfaceBrokerManager$27());
        // Kakao-specific login and connect are registered only under SessionForCustomUI; the
        // Session and Auth areas register no Kakao variants.
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://SessionForCustomUI.loginKakao", new InterfaceBrokerManager$28());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://SessionForCustomUI.connectKakao", new InterfaceBrokerManager$29());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://SessionForCustomUI.logout", new InterfaceBrokerManager$30());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://SessionForCustomUI.unregister", new InterfaceBrokerManager$31());
        // Session.start is registered here, after the whole SessionForCustomUI block, not
        // alongside the other Session URIs above.
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Session.start", new InterfaceBrokerManager$32());
        // The Auth area registers the same four operations as Session (login, connect, logout and
        // unregister), but each under its own URI with its own handler instance.
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Auth.login", new InterfaceBrokerManager$33());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Auth.connect", new InterfaceBrokerManager$34());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Auth.logout", new InterfaceBrokerManager$35());
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://Auth.unregister", new InterfaceBrokerManager$36());
    }
}
