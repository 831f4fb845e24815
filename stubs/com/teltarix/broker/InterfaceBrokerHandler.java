// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Dispatches an interface request by its URI ("Zinny://Class.method") to the broker registered
// under it, with the request's named parameters. An unknown URI is refused (4000); a broker that
// throws, e.g. on a parameter of the wrong type, answers 4001.
package com.teltarix.broker;

import android.app.Activity;

import com.teltarix.KGResult;
import com.teltarix.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class InterfaceBrokerHandler {
    private static final String TAG = "InterfaceBrokerHandler";
    private static final Map<String, InterfaceBroker> brokers = new LinkedHashMap<>();

    public interface InterfaceBroker {
        KGResult<?> request(Activity activity, InterfaceRequest request);
    }

    public static class InterfaceRequest {
        private final String uri;
        private final Map<String, Object> parameters;

        public InterfaceRequest(String uri, Map<String, Object> parameters) {
            this.uri = uri;
            this.parameters = parameters == null ? new LinkedHashMap<String, Object>() : parameters;
        }

        public String getUri() {
            return uri;
        }

        @SuppressWarnings("unchecked")
        public <T> T getParameter(String key) {
            return (T) parameters.get(key);
        }
    }

    public static void registerInterfaceBroker(String uri, InterfaceBroker broker) {
        synchronized (brokers) {
            brokers.put(uri, broker);
        }
    }

    /** Blocking: brokers wait for the calls they make, so this must not run on the main thread. */
    public static KGResult<?> request(Activity activity, String uri, Map<String, Object> parameters) {
        InterfaceBroker broker;
        synchronized (brokers) {
            broker = brokers.get(uri);
        }
        if (broker == null) {
            return KGResult.getResult(4000, "no interface broker for " + uri);
        }
        try {
            return broker.request(activity, new InterfaceRequest(uri, parameters));
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            return KGResult.getResult(4001, e.toString());
        }
    }
}
