// Stand-in for the support SDK's core (its settings: the install's configuration and the server's
// configuration, the latter fetched at most once per fetch interval), which no registry serves.
// Values are kept in the key-value store under "app_settings".
package com.helpshift.config.model;

import com.helpshift.common.storage.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

public class AppSettings extends java.util.Observable {
    /** The shortest time (seconds) a pre-issue waits unsynced before it is reset. */
    public static final long MIN_PREISSUE_RESET_INTERVAL = 3600L;

    final KeyValueStore store;

    public AppSettings(KeyValueStore store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    synchronized HashMap<String, Object> values() {
        Object stored = store.get("app_settings");
        return stored == null ? new HashMap<String, Object>() : (HashMap<String, Object>) stored;
    }

    public synchronized void putAll(Map<String, ?> values) {
        HashMap<String, Object> all = values();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            if (entry.getValue() instanceof java.io.Serializable) {
                all.put(entry.getKey(), entry.getValue());
            }
        }
        store.set("app_settings", all);
        setChanged();
        notifyObservers();
    }

    public String getString(String key) {
        Object value = values().get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values().get(key)) || "true".equals(getString(key));
    }

    public long getLong(String key, long fallback) {
        Object value = values().get(key);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    /** Seconds since the epoch of the last configuration fetch. */
    public long getLastFetchTime() {
        return getLong("lastFetchTime", 0L);
    }

    /** Seconds between configuration fetches, as the server's configuration sets it. */
    public long getFetchInterval() {
        return getLong("fetchInterval", 0L);
    }

    /** The fewest characters a new conversation's description takes. */
    public int getMinMessageLength() {
        return (int) getLong("minimumConversationDescriptionLength", 1L);
    }

    /** Whether users talk to the help desk without a name. */
    public boolean isAnonymousMode() {
        return getBoolean("fullPrivacy") || getBoolean("anonymousMode");
    }

    /** Whether the agent's resolution is put to the user as a question. */
    public boolean isResolutionPromptEnabled() {
        return getBoolean("showConversationResolutionQuestion");
    }

    /** Whether a message the app sets is sent for the user when a conversation opens. */
    public boolean isPreissueAutoSend() {
        return getBoolean("autoFillFirstPreIssueMessage");
    }

    /** Whether the user may start a new conversation from an ended one. */
    public boolean isNewConversationEnabled() {
        return getBoolean("showConversationInfoScreen");
    }

    /** Marks that the user reviewed the app. */
    public void setReviewed(boolean reviewed) {
        java.util.Map<String, Object> value = new HashMap<>();
        value.put("reviewed", reviewed);
        putAll(value);
    }

    /** Whether conversations take live updates over a web socket. */
    public boolean isWebSocketEnabled() {
        return getBoolean("enableWebSocket");
    }
}
