// Stand-in for the support SDK's core (an admin message's free text input: its id, whether it may
// be empty, its placeholder, input type, error text and length limit, and the value typed), which
// no registry serves.
package com.helpshift.conversation.model.message.input;

import com.helpshift.common.domain.Domain;

public class TextInput {
    public final String id;
    public final boolean allowEmpty;
    public final String placeholder;
    public final String inputType;
    public final String errorMessage;
    public final int maxLength;
    public Domain domain;

    public TextInput(String id, boolean allowEmpty, String placeholder, String inputType, String errorMessage,
                     int maxLength) {
        this.id = id;
        this.allowEmpty = allowEmpty;
        this.placeholder = placeholder;
        this.inputType = inputType;
        this.errorMessage = errorMessage;
        this.maxLength = maxLength;
    }
}
