/*
 * Gives MessageList its sort order: each message's conversation item is found through findState by
 * its conversationLocalId, items are ordered by position, and equal positions fall back to
 * createdAt.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.flow.ConversationItem;

import java.util.Comparator;

/**
 * orders messages by the order of their conversation item, then by creation time
 */
class MessageOrderComparator implements Comparator<ConversationMessage> {
    final MessageList conversation;

    MessageOrderComparator(MessageList container) {
        this.conversation = container;
    }

    public int compare(ConversationMessage left, ConversationMessage right) {

        ConversationItem messageStateLeft = conversation.findState(String.valueOf(left.conversationLocalId));
        ConversationItem messageStateRight = conversation.findState(String.valueOf(right.conversationLocalId));

        // A message with no known item compares equal to any other, so neither position nor time
        // orders it.
        if (messageStateLeft == null || messageStateRight == null) {
            return 0;
        }

        Integer orderLeft = messageStateLeft.position;
        Integer orderRight = messageStateRight.position;

        // Example: positions 2 and 2 fall through to time, where createdAt 1000 against 900 gives
        // 1; positions 1 against 3 give -1.
        if (orderLeft >= orderRight) {
            return orderLeft > orderRight ? 1 : (left.createdAt > right.createdAt ? 1 : (left.createdAt < right.createdAt ? -1 : 0));
        } else {
            return -1;
        }
    }
}
