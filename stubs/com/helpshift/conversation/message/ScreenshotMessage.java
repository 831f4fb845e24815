// Stand-in for the support SDK's core (a screenshot the user sends), which no registry serves: it
// is from the user and stands SENDING until sent.
package com.helpshift.conversation.message;

public class ScreenshotMessage extends ConversationMessage {
    public MessageState state = MessageState.SENDING;

    public ScreenshotMessage(String body, String id, long createdAt, String origin) {
        super(id, body, createdAt, origin, true, MessageType.SCREENSHOT);
        fromUser = true;
    }
}
