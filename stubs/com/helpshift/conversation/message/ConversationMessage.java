// Stand-in for the support SDK's core (ConversationMessage, the base of the SDK's message
// classes), which no registry serves: a message's ids, body, time, author and type, the SDK parts
// it works with once attached, and the server copy merged into it.
package com.helpshift.conversation.message;

import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;

public abstract class ConversationMessage extends java.util.Observable {
    public String id;
    public String serverId;
    public String body;
    public long createdAt;
    public final String origin;
    public final boolean isVisible;
    public final MessageType messageType;
    /** Whether the user (not an agent or the SDK) wrote it. */
    public boolean fromUser;
    /** How the message list shows it within its group. */
    public MessageOptions options = new MessageOptions(false, false);
    protected Domain domain;
    protected Platform platform;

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

    /** Who wrote it: the origin the message was made with. */
    public String getAuthorId() {
        return origin;
    }

    /** Tells the message's observers (its conversation, its row) that it changed. */
    public void notifyUpdated() {
        setChanged();
        notifyObservers();
    }

    public boolean isDisplayable() {
        return isVisible;
    }
}
