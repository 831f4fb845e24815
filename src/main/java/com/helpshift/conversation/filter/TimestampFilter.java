package com.helpshift.conversation.filter;

import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.util.Filter;

/**
 * Accepts messages whose time is at or after the supplied time stamp.
 */
public final class TimestampFilter implements Filter<ConversationMessage> {
    final long timestamp;

    public TimestampFilter(final long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The comparison is inclusive: a message whose createdAt equals the timestamp is accepted.
     */
    @Override
    public final boolean matches(final ConversationMessage object) {
        return object.createdAt >= timestamp;
    }
}
