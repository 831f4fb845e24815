/*
 * Immutable holder for one conversation's id, its message list, an archived flag and a resolved
 * value, with every field set only by the constructor.
 */
package com.helpshift.conversation.model;

import com.helpshift.conversation.flow.model.Conversation;

import java.util.List;

public class ConversationState {

    public final String conversationId;
    public final List<Conversation> messages;
    public final boolean archived;
    /**
     * Boxed, so null is possible besides true and false.
     */
    public final Boolean resolved;

    public ConversationState(String conversationId, List<Conversation> messages,
                             boolean archived, Boolean resolved) {
        this.conversationId = conversationId;
        this.messages = messages;
        this.archived = archived;
        this.resolved = resolved;
    }

}
