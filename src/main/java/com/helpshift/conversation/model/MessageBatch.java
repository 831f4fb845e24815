/*
 * Immutable result of one history download: the parsed conversations and whether the server
 * reports more to fetch.
 */
package com.helpshift.conversation.model;

import com.helpshift.conversation.flow.model.Conversation;

import java.util.List;

public class MessageBatch {

    public final List<Conversation> messages;
    public final boolean hasMore;

    public MessageBatch(List<Conversation> messages, boolean hasMore) {
        this.messages = messages;
        this.hasMore = hasMore;
    }

}
