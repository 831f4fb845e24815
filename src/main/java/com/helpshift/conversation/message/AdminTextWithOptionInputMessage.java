package com.helpshift.conversation.message;

import com.helpshift.conversation.model.message.input.ConversationContainer;

import java.util.List;

/**
 * Represents a predefined text message type sent by admin. Contains plain text message and list of
 * options for next course of action of the conversation flow (which this text message is a part of)
 */
public class AdminTextWithOptionInputMessage extends AdminTextMessage {

    /**
     * Replaced as a whole object on merge, not updated field by field.
     */
    public ConversationContainer optionInput;

    public AdminTextWithOptionInputMessage(String serverId, String id, String body,
                                           long creationTime, String avatar, String containerId,
                                           boolean isRequired, String controlTitle, String selectionError,
                                           List<ConversationContainer.ConversationSummary> messagesListItems,
                                           ConversationContainer.DisplayStyle displayStyle) {
        super(serverId, id, body, creationTime, avatar, MessageType.ADMIN_TEXT_WITH_OPTION_INPUT);
        // The options are held in a container together with their title, error text and display
        // style.
        optionInput = new ConversationContainer(containerId,
                isRequired, controlTitle, selectionError, messagesListItems, displayStyle);
    }

    @Override
    public final void merge(ConversationMessage source) {
        super.merge(source);
        if (source instanceof AdminTextWithOptionInputMessage) {
            AdminTextWithOptionInputMessage adminTextWithOptionInputMessage =
                    (AdminTextWithOptionInputMessage) source;
            // The server copy replaces the options entirely, so any local state kept in the old
            // container is dropped.
            optionInput = adminTextWithOptionInputMessage.optionInput;
        }
    }

}
