package com.helpshift.conversation.filter;

import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.util.Filter;

/**
 * Create filters for Conversation objects.
 */
public class ConversationFilters {

    /**
     * Creates a filter that checks
     * {@link ConversationManager#hasServerId(Conversation)}.
     */
    public static Filter<Conversation> create(final ConversationManager conversationManager) {
        // The manager is stored in the filter, but matching only uses the static
        // ConversationManager.hasIssueContext.
        return new MessageVisibilityFilter(conversationManager);
    }

}
