// Stand-in for the support SDK's core (where a conversation stands with the help desk), which no
// registry serves.
package com.helpshift.conversation.model;

public enum ConversationStatus {
    UNKNOWN, WAITING_FOR_AGENT, RESOLUTION_REQUESTED, RESOLUTION_ACCEPTED, RESOLUTION_REJECTED, REJECTED,
    ARCHIVED, AUTHOR_MISMATCH, COMPLETED_ISSUE_CREATED;

    /** The number the server knows the state by. */
    public final int value = ordinal();
}
