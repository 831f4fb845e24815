// Stand-in for the support SDK's core (an agent's request to review the app), which no registry
// serves: whether the user accepted it, and whether sending the acceptance failed.
package com.helpshift.conversation.message;

import com.helpshift.common.download.Platform;

public class ReviewRequestMessage extends AdminTextMessage {
    public boolean accepted;
    public boolean failed;

    public ReviewRequestMessage(String serverId, String id, String body, long creationTime, String avatar) {
        super(serverId, id, body, creationTime, avatar, MessageType.REQUESTED_APP_REVIEW);
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
        notifyUpdated();
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
        notifyUpdated();
    }

    /** The acceptance reached the server: it is kept. */
    public void complete(Platform platform) {
        failed = false;
        platform.getConversationStore().saveMessage(this);
        notifyUpdated();
    }
}
