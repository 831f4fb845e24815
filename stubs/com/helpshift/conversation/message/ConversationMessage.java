// Stand-in for the support SDK's core (ConversationMessage, the base of the SDK's message
// classes), which no registry serves: a message's ids, body, time, author and type, the SDK parts
// it works with once attached, the server copy merged into it, its read state, and the
// conversation that observes it (told of each change).
package com.helpshift.conversation.message;

import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.model.Conversation;

import java.text.DateFormat;
import java.util.Date;

public abstract class ConversationMessage {
    public String id;
    public String serverId;
    /** Its row in the conversation store, and the conversation's. */
    public Long localId;
    public Long conversationLocalId;
    /** The id of the request that created it, which the server hands back with its copy. */
    public String createdRequestId;
    public String body;
    public long createdAt;
    public final String origin;
    public final boolean isVisible;
    public MessageType messageType;
    /** Whether the user (not an agent or the SDK) wrote it. */
    public boolean fromUser;
    /** How the message list shows it within its group. */
    public MessageOptions options = new MessageOptions(false, false);
    /** Whether its content was taken away (redacted); its row then shows it so. */
    public boolean redacted;
    protected Domain domain;
    protected Platform platform;
    /** When the user read it (formatted), whether it was shown read (1) and the server told of it. */
    public String readAt;
    public int deliveryState;
    public boolean isMessageSeenSynced;
    public String seenAtMessageCursor;
    public String sourceLabel;
    public String referenceId;
    /** Whether the store's copy must take what a merge brought. */
    public boolean needsLocalUpdate;
    Conversation observer;

    protected ConversationMessage(String id, String body, long createdAt, String origin, boolean isVisible,
                                  MessageType messageType) {
        this.id = id;
        this.body = body;
        this.createdAt = createdAt;
        this.origin = origin;
        this.isVisible = isVisible;
        this.messageType = messageType;
    }

    /** Attaches the SDK's parts that the message works with. */
    public void setDependencies(Domain domain, Platform platform) {
        this.domain = domain;
        this.platform = platform;
    }

    /** Takes the server copy's body, time and server id. */
    public void merge(ConversationMessage source) {
        body = source.body;
        createdAt = source.createdAt;
        if (source.serverId != null) {
            serverId = source.serverId;
        }
    }

    /** Takes the server copy and tells the observer. */
    public void mergeAndNotify(ConversationMessage source) {
        merge(source);
        notifyUpdated();
    }

    /** The conversation that hears of its changes. */
    public void addObserver(Conversation conversation) {
        observer = conversation;
    }

    /** Tells the conversation observing it that it changed. */
    public void notifyUpdated() {
        Conversation conversation = observer;
        if (conversation != null) {
            conversation.onMessageUpdated(this);
        }
    }

    /** Its time, from the formatted text. */
    public void setDate(String dateText) {
        createdAt = DateFormatter.getTimestamp(dateText);
    }

    /** Whether the conversation screen has a row for it. */
    public boolean isUiSupported() {
        return true;
    }

    /** Who wrote it: the origin the message was made with. */
    public String getAuthorId() {
        return origin;
    }


    public boolean isDisplayable() {
        return isVisible;
    }

    public MessageOptions getMessageOptions() {
        return options;
    }

    /** The time of day it was made, as the message list shows it under the message. */
    public String getDisplayedDate() {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(createdAt));
    }

    /** The day and time it was made, as read out. */
    public String getAccessibilityDate() {
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(createdAt));
    }
}
