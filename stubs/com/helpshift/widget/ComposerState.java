// Stand-in for the support SDK's core (the reply composer: whether the user may type, and the agent's text input it answers, if any), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.model.message.input.TextInput;

public class ComposerState extends BaseField<Boolean> implements ComposerField {
    volatile TextInput textInput;

    public ComposerState() {
        value = false;
    }

    @Override
    public boolean isEnabled() {
        return Boolean.TRUE.equals(value);
    }

    public void setEnabled(boolean enabled) {
        setValue(enabled);
    }

    @Override
    public TextInput getTextInput() {
        return textInput;
    }

    public void setTextInput(TextInput input) {
        textInput = input;
        setValue(true);
    }

    /** Back to a plain reply, enabled. */
    public void reset() {
        textInput = null;
        setValue(true);
    }
}
