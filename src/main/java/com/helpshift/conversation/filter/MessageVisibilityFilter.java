/*
 * Filter returned by ConversationFilters.create that accepts a conversation exactly when the
 * static ConversationManager.hasServerId returns true for it, so the result depends only on the
 * conversation passed in.
 */
package com.helpshift.conversation.filter;

import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.util.Filter;

/**
 * Checks conversations for issue context.
 */
final class MessageVisibilityFilter implements Filter<Conversation> {

    final ConversationManager conversation;

    MessageVisibilityFilter(final ConversationManager conversationManager) {
        this.conversation = conversationManager;
    }

    @Override
    public final boolean matches(final Conversation o) {
        return ConversationManager.hasServerId(o);
    }
}
