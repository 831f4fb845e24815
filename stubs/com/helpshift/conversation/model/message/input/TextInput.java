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
    /** The value the user typed, and the list item that shows this input's error. */
    public String inputValue;
    public int errorIndex = 1;

    public TextInput(String id, boolean allowEmpty, String placeholder, String inputType, String errorMessage,
                     int maxLength) {
        this.id = id;
        this.allowEmpty = allowEmpty;
        this.placeholder = placeholder;
        this.inputType = inputType;
        this.errorMessage = errorMessage;
        this.maxLength = maxLength;
    }

    /** Whether the text answers the input: not empty unless it may be, and within its length. */
    public boolean validate(String text) {
        boolean empty = text == null || text.trim().isEmpty();
        if (empty && !allowEmpty) {
            return false;
        }
        return maxLength <= 0 || text == null || text.length() <= maxLength;
    }
}
