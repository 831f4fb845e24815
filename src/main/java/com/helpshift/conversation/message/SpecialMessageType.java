/*
 * Enumerates eight special message kinds, NONE among them, with no behaviour attached.
 */
package com.helpshift.conversation.message;

public enum SpecialMessageType {
    NONE,
    CONVERSATION_ENDED_MESSAGE,
    START_NEW_CONVERSATION,
    CSAT_RATING,
    ARCHIVAL_MESSAGE,
    AUTHOR_MISMATCH,
    REJECTED_MESSAGE,
    REDACTED_STATE
}
