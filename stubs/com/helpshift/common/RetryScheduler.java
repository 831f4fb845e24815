// Stand-in for the support SDK's core (which kinds of calls failed and wait to be sent again, and
// who sends them), which no registry serves: retryAll asks each kind's listener to send again
// when the app comes to the foreground.
package com.helpshift.common;

import com.helpshift.common.exception.RootAPIException;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class RetryScheduler {
    final Map<RetryTypes.Type, RetryListener> listeners = new EnumMap<>(RetryTypes.Type.class);
    final Set<RetryTypes.Type> pending = EnumSet.noneOf(RetryTypes.Type.class);

    public synchronized void register(RetryTypes.Type type, RetryListener listener) {
        listeners.put(type, listener);
    }

    public synchronized void scheduleRetry(RetryTypes.Type type, int statusCode) {
        pending.add(type);
    }

    public void retryAll() {
        Set<RetryTypes.Type> types;
        synchronized (this) {
            types = EnumSet.copyOf(pending.isEmpty() ? EnumSet.noneOf(RetryTypes.Type.class) : pending);
            pending.clear();
        }
        for (RetryTypes.Type type : types) {
            RetryListener listener;
            synchronized (this) {
                listener = listeners.get(type);
            }
            try {
                if (listener != null) {
                    listener.onAnalyticsEvent(type);
                }
            } catch (RootAPIException e) {
                scheduleRetry(type, e.statusCode);
            }
        }
    }
}
