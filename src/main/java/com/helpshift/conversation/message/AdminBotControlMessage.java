/*
 * Admin text message that carries a bot control's option id and label, reports itself as not
 * displayable, and takes both values from a newer copy on merge.
 */
package com.helpshift.conversation.message;

/**
 * Represents an admin text message that carries a bot control id and label.
 */
public class AdminBotControlMessage extends AdminTextMessage {

    public boolean isOptionSelected;
    public String optionId;
    public String optionLabel;

    public AdminBotControlMessage(String serverId, String id, String body, long creationTime,
                                  String avatar, String controlId, String label) {
        super(serverId, id, body, creationTime, avatar, MessageType.ADMIN_BOT_CONTROL);
        // The control id is stored as optionId and the label as optionLabel.
        optionId = controlId;
        optionLabel = label;
    }

    @Override
    public final void merge(ConversationMessage source) {
        super.merge(source);
        // Option fields are copied only from another AdminBotControlMessage; any other source gets
        // just the base merge.
        if (source instanceof AdminBotControlMessage) {
            AdminBotControlMessage adminBotControlMessage = (AdminBotControlMessage) source;
            optionId = adminBotControlMessage.optionId;
            optionLabel = adminBotControlMessage.optionLabel;
        }
    }

    @Override
    public final boolean isDisplayable() {
        return false;
    }

}
