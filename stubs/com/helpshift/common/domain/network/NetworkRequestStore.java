// Stand-in for the support SDK's core (the ids of requests sent but not yet answered, by route and
// by the local id of what they carry), which no registry serves: a request sent again takes the id
// it was first sent with, so the server does not take it twice.
package com.helpshift.common.domain.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NetworkRequestStore {
    final Map<String, Map<String, String>> pending = new HashMap<>();

    public synchronized Map<String, String> getPendingRequestIds(String route) {
        Map<String, String> ids = pending.get(route);
        return ids == null ? null : new HashMap<>(ids);
    }

    /** The id of the request for this local id on this route, made on its first send. */
    public synchronized String getOrCreateRequestId(String route, String localId) {
        Map<String, String> ids = pending.computeIfAbsent(route, key -> new HashMap<>());
        String id = ids.get(localId);
        if (id == null) {
            id = UUID.randomUUID().toString();
            ids.put(localId, id);
        }
        return id;
    }

    public synchronized void deletePendingRequestId(String route, String localId) {
        Map<String, String> ids = pending.get(route);
        if (ids != null) {
            ids.remove(localId);
        }
    }
}
