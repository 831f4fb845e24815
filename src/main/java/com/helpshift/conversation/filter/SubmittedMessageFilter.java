/*
 * Accepts a conversation only when ConversationHelper.isInProgressState reports its state field as
 * in progress; the filter keeps no state of its own.
 */
package com.helpshift.conversation.filter;

import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.util.Filter;

/**
 * Checks the state of a conversation.
 */
public final class SubmittedMessageFilter implements Filter<Conversation> {

    @Override
    public final boolean matches(final Conversation o) {
        return ConversationHelper.isInProgressState(o.state);
    }
}
