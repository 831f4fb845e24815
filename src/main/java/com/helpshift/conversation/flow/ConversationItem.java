/*
 * A row value for one conversation, built by ConversationPresenter.buildItems with the
 * conversation's list index as position; only hidden, anonymous and name can change after
 * construction.
 */
package com.helpshift.conversation.flow;

import com.helpshift.conversation.model.ConversationStatus;

public class ConversationItem {
    public final long id;
    public final boolean isRead;
    public final String title;
    public final boolean hasAttachment;
    public final ConversationStatus status;
    public final String publishId;
    public final int position;
    public final long createdAt;
    /** As the state of a message in the message list: shown or not, and its author. */
    public boolean hidden;
    public boolean anonymous;
    public String name;

    /**
     * The three mutable fields start at false, false and null; callers set them afterwards.
     */
    public ConversationItem(long id, int position, String publishId, long createdAt, String title, boolean hasAttachment, ConversationStatus status, boolean isRead) {
        this.id = id;
        this.position = position;
        this.publishId = publishId;
        this.title = title;
        this.hasAttachment = hasAttachment;
        this.status = status;
        this.isRead = isRead;
        this.createdAt = createdAt;
    }
}
