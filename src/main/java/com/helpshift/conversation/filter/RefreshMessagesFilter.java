/*
 * Trims a conversation's messages to those created at or after a date string that the manager's
 * conversation store keeps per platform domain, then reports whether the conversation still
 * passes. The string is turned into a timestamp with DateFormatter.getTimestamp and applied
 * through TimestampFilter, whose comparison is inclusive. The filter changes the conversation it
 * checks, so callers see the trimmed list even when matches returns false.
 */
package com.helpshift.conversation.filter;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.common.util.ObservableList;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.util.Filter;
import com.helpshift.util.FilterUtils;

import java.util.List;

/**
 * Drops messages older than the stored date. Fails when that removes every message.
 */
public final class RefreshMessagesFilter implements Filter<Conversation> {

    final ConversationManager conversation;

    public RefreshMessagesFilter(final ConversationManager conversation) {
        this.conversation = conversation;
    }

    @Override
    public final boolean matches(final Conversation object) {
        final boolean isOneInboundMessageMissing;

        //Initialise last message date for filtering
        final String storedDateField = conversation.conversationStore.getStoredDate(conversation.platform.getDomain());
        // With no stored date nothing is trimmed and the conversation is accepted unchanged.
        if (!CommonUtils.isEmpty(storedDateField)) {
            ObservableList messageList = object.messages;
            long refreshedDate = DateFormatter.getTimestamp(storedDateField);
            List<ConversationMessage> messages = FilterUtils.filter(messageList, new TimestampFilter(refreshedDate));
            // Example: three messages all older than the stored time give counts 3 and 0, so the
            // refresh fails and matches returns false; a conversation with no messages gives 0 and
            // 0 and stays accepted.
            int oldMessageCount = messageList.size();
            final int newMessageCount = messages.size();

            // Filtering out every existing message counts as a failed refresh.
            isOneInboundMessageMissing = oldMessageCount != 0 && newMessageCount == 0;

            // setMessages is skipped when nothing was dropped, but it still runs when every
            // message was dropped, which leaves the conversation with an empty list before false
            // is returned.
            if (oldMessageCount != newMessageCount) {
                object.setMessages(messages);
            }
        } else {
            isOneInboundMessageMissing = false;
        }
        return !isOneInboundMessageMissing;
    }
}
