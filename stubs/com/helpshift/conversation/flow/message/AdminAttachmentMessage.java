// Stand-in for the support SDK's core (an agent's attachment, as the message engine updates it once
// a reply to it was sent), which no registry serves.
package com.helpshift.conversation.flow.message;

import com.helpshift.common.download.Platform;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageType;

public abstract class AdminAttachmentMessage extends ConversationMessage {
    protected AdminAttachmentMessage(String id, String body, long createdAt, String origin) {
        super(id, body, createdAt, origin, true, MessageType.ADMIN_ATTACHMENT);
    }

    /** Takes whether its file is on the device. */
    public abstract void updateState(Platform platform);
}
