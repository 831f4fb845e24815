/*
 * Plain admin text message that is always visible and displayable, with serverId assigned here
 * because the base constructor has no parameter for it.
 */
package com.helpshift.conversation.message;

/**
 * Represents a normal plain text message sent by admin.
 */
public class AdminTextMessage extends ConversationMessage {

    public AdminTextMessage(String serverId, String id, String body, long creationTime,
                            String avatar) {
        super(id, body, creationTime, avatar, true, MessageType.ADMIN_TEXT);
        this.serverId = serverId;
    }

    /**
     * Lets subclasses supply their own MessageType while sharing the same setup.
     */
    public AdminTextMessage(String serverId, String id, String body,
                            long creationTime, String avatar, MessageType messageType) {
        super(id, body, creationTime, avatar, true, messageType);
        this.serverId = serverId;
    }

    @Override
    public boolean isDisplayable() {
        return true;
    }

}
