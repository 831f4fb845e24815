// Stand-in for the support SDK's core (an agent's follow-up question, e.g. whether to reopen the
// conversation, which the user answers once), which no registry serves.
package com.helpshift.conversation.message;

public class PendingMessage extends AdminTextMessage {
    public boolean isAnswered;

    public PendingMessage(String serverId, String id, String body, long creationTime, String avatar) {
        super(serverId, id, body, creationTime, avatar, MessageType.REQUEST_FOR_REOPEN);
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
        notifyUpdated();
    }
}
