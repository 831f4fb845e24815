// Stand-in for the support SDK's core (the last failed status of each kind of call), which no
// registry serves.
package com.helpshift.common;

import java.util.EnumMap;
import java.util.Map;

public class FailedApiCallTracker {
    public enum EventType {
        MIGRATION, CONVERSATION
    }

    final Map<EventType, Integer> failures = new EnumMap<>(EventType.class);

    public synchronized void report(EventType type, int statusCode) {
        failures.put(type, statusCode);
    }

    /** Whether a call of this kind failed since the last time this was asked; forgets it. */
    public synchronized boolean takeFailure(EventType type) {
        return failures.remove(type) != null;
    }
}
