// Stand-in for the support SDK's core (where a user's message stands in sending), which no
// registry serves.
package com.helpshift.conversation.message;

public enum MessageState {
    SENDING, SENT, UNSENT_RETRYABLE, UNSENT_NOT_RETRYABLE
}
