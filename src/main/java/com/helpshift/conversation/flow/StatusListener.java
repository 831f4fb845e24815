package com.helpshift.conversation.flow;

import com.helpshift.conversation.model.ConversationStatus;

/**
 * Receives a conversation's new status; implementations decide what to do with it.
 */
public interface StatusListener {
    void onStatusChanged(final ConversationStatus status);
}
