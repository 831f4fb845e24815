/*
 * Admin text message paired with a TextInput that describes a free-text answer field: container
 * id, whether an empty answer is allowed, placeholder, input type, error message and maximum
 * length. merge replaces the whole TextInput with the one from a newer copy of the same type.
 * setDependencies passes the domain into whichever TextInput is current.
 */
package com.helpshift.conversation.message;

import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.model.message.input.TextInput;

/**
 * Represents a predefined text message type sent by admin. It contains a plain text message
 * and a text field to record a free text answer from user.
 */
public class AdminTextWithTextInputMessage extends AdminTextMessage {

    /**
     * Fixed at construction; merge does not change it.
     */
    public final boolean isRequired;
    public TextInput textInput;

    public AdminTextWithTextInputMessage(String serverId, String id, String body,
                                         long creationTime, String avatar, String containerId,
                                         String errorMessage, boolean allowEmpty,
                                         String placeHolder, String inputType, int maxInputLength,
                                         boolean isRequired) {
        super(serverId, id, body, creationTime, avatar, MessageType.ADMIN_TEXT_WITH_TEXT_INPUT);
        // The TextInput constructor takes errorMessage after inputType, which differs from this
        // constructor's parameter order.
        textInput = new TextInput(containerId,
                allowEmpty, placeHolder, inputType, errorMessage, maxInputLength);
        this.isRequired = isRequired;
    }

    @Override
    public final void merge(ConversationMessage source) {
        super.merge(source);
        if (source instanceof AdminTextWithTextInputMessage) {
            AdminTextWithTextInputMessage adminTextWithTextInputMessage =
                    (AdminTextWithTextInputMessage) source;
            // Replaced by reference, so after a merge this message and the source share one
            // TextInput object.
            textInput = adminTextWithTextInputMessage.textInput;
        }
    }

    @Override
    public final void setDependencies(final Domain domain, final Platform platform) {
        super.setDependencies(domain, platform);
        // Because merge can swap in the source's TextInput, that object's domain stays whatever it
        // had until setDependencies runs again.
        textInput.domain = domain;
    }

}
