// Stand-in for the support SDK's core (an agent's request for a screenshot), which no registry
// serves: whether one was attached, and whether its attach button is on.
package com.helpshift.conversation.message;

public class ScreenshotRequestMessage extends AdminTextMessage {
    public boolean isScreenshotAttached;
    public boolean attachmentButtonEnabled;

    public ScreenshotRequestMessage(String serverId, String id, String body, long creationTime, String avatar) {
        super(serverId, id, body, creationTime, avatar, MessageType.REQUESTED_SCREENSHOT);
    }

    public void setAttachmentButtonEnabled(boolean enabled) {
        attachmentButtonEnabled = enabled && !isScreenshotAttached;
        notifyUpdated();
    }
}
