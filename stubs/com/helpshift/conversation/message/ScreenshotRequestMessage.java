// Stand-in for the support SDK's core (an agent's request for a screenshot), which no registry
// serves: its attach button works while the conversation takes clicks and until a screenshot has
// been attached in answer (consumed), after which the row hides it.
package com.helpshift.conversation.message;

public class ScreenshotRequestMessage extends ConversationMessage {
    /** A screenshot was attached in answer. */
    public boolean consumed;
    boolean attachmentButtonEnabled = true;

    public ScreenshotRequestMessage(String serverId, String id, String body, long createdAt, String origin) {
        super(id, body, createdAt, origin, true, MessageType.REQUESTED_SCREENSHOT);
        this.serverId = serverId;
    }

    public void setAttachmentButtonEnabled(boolean enabled) {
        attachmentButtonEnabled = enabled;
        notifyUpdated();
    }

    public boolean isAttachClickable() {
        return attachmentButtonEnabled && !consumed;
    }
}
