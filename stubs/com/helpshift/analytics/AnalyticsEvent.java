// Stand-in for the support SDK's core (the kinds of analytics events), which no registry serves:
// the ones the SDK's files track, and the opening of a support screen.
package com.helpshift.analytics;

public enum AnalyticsEvent {
    SUPPORT_LAUNCH, CONVERSATION_POSTED, RESOLUTION_ACCEPTED, RESOLUTION_REJECTED, REVIEWED_APP,
    ADMIN_MESSAGE_DEEPLINK_CLICKED
}
