// Stand-in for the support SDK's core (what sends a kind of failed call again), which no registry
// serves.
package com.helpshift.common;

public interface RetryListener {
    void onAnalyticsEvent(RetryTypes.Type type);
}
