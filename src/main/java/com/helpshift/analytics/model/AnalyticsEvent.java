/*
 * Holds one analytics event in final fields: its id, its type from the analytics package, an
 * optional data map and a formatted seconds timestamp that AnalyticsManager serializes for
 * sending.
 */
package com.helpshift.analytics.model;

import java.util.Map;

public class AnalyticsEvent {

    public final com.helpshift.analytics.AnalyticsEvent type;
    public final String id;
    public final Map<String, Object> data;
    public final String timestamp;

    public AnalyticsEvent(String eventId, com.helpshift.analytics.AnalyticsEvent eventType,
                          Map<String, Object> eventData, String eventTimestamp) {
        id = eventId;
        type = eventType;
        data = eventData;
        timestamp = eventTimestamp;
    }

}
