// Stand-in for Google Analytics' Tracker: keeps the fields set on it and the last hit sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
    public final Map<String, String> fields = new HashMap<>();
    public Map<String, String> lastHit;

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void setSampleRate(double sampleRate) {
        fields.put("&sf", String.valueOf(sampleRate));
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        // Keeps only the given hit, without merging in the tracker's fields, while the real
        // tracker merges them and queues the hit for sending.
        lastHit = hit;
    }
}
