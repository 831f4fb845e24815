/*
 * Carries the outcome of one merge as three lists that start empty. The fields are final, so each
 * list stays the same object and callers fill it in place.
 */
package com.helpshift.conversation.flow;

import com.helpshift.conversation.message.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * What merging a sync's messages into a conversation did: the messages updated and added, and the
 * local ids of the messages sent from this device that came back.
 */
public class MessageSyncResult {
    public final List<ConversationMessage> updatedMessages = new ArrayList<>();
    public final List<ConversationMessage> newMessages = new ArrayList<>();
    public final List<String> syncedLocalIds = new ArrayList<>();
}
