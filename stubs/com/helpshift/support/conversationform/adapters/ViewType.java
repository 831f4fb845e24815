// Stand-in for the support SDK's screens (the kinds of rows of the conversation's list), which no
// registry serves, with the kinds MessagesAdapter lays out; -1 is no kind.
package com.helpshift.support.conversationform.adapters;

public enum ViewType {
    HISTORY_LOADING_VIEW(1),
    CONVERSATION_FOOTER(2),
    AGENT_TYPING_FOOTER(3),
    ADMIN_REDACTED_MESSAGE(4),
    USER_REDACTED_MESSAGE(5),
    ADMIN_SUGGESTIONS_LIST(6),
    USER_SELECTABLE_OPTION(7),
    ADMIN_TEXT_MESSAGE(8),
    USER_TEXT_MESSAGE(9),
    USER_SCREENSHOT_ATTACHMENT(10),
    ADMIN_ATTACHMENT_IMAGE(11),
    ADMIN_ATTACHMENT_GENERIC(12),
    REQUESTED_APP_REVIEW(13),
    CONFIRMATION_REJECTED(14),
    ADMIN_REQUEST_ATTACHMENT(15),
    REQUEST_FOR_REOPEN(16),
    SYSTEM_DATE(17),
    SYSTEM_DIVIDER(18),
    SYSTEM_PUBLISH_ID(19),
    SYSTEM_CONVERSATION_REDACTED_MESSAGE(20);

    public final int value;

    ViewType(int value) {
        this.value = value;
    }
}
