// Stand-in for the support SDK's core (the analytics batches whose post failed, kept to be sent
// again), which no registry serves: kept in the key-value store under "key_failed_analytics".
package com.helpshift.analytics;

import com.helpshift.common.storage.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsStore {
    final KeyValueStore store;

    public AnalyticsStore(KeyValueStore store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    public synchronized HashMap<String, HashMap<String, String>> getStoredEvents() {
        Object stored = store.get("key_failed_analytics");
        return stored == null ? new HashMap<String, HashMap<String, String>>() : (HashMap<String, HashMap<String, String>>) stored;
    }

    public synchronized void storeEvent(String id, Map<String, String> params) {
        HashMap<String, HashMap<String, String>> events = getStoredEvents();
        events.put(id, new HashMap<>(params));
        store.set("key_failed_analytics", events);
    }

    public synchronized void removeEvent(String id) {
        HashMap<String, HashMap<String, String>> events = getStoredEvents();
        events.remove(id);
        store.set("key_failed_analytics", events);
    }
}
