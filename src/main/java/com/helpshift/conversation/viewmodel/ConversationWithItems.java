/*
 * The fields are final, but the list is kept by reference, so later changes the caller makes to it
 * are visible here.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.conversation.model.message.input.ConversationContainer.ConversationSummary;

import java.util.List;

/**
 * Pairs a conversation summary with its matched items.
 */
public class ConversationWithItems {
    public final ConversationSummary conversation;
    public final List<MatchRange> items;

    public ConversationWithItems(ConversationSummary conversation,
                                 List<MatchRange> items) {
        this.conversation = conversation;
        this.items = items;
    }
}
