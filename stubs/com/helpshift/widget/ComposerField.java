// Stand-in for the support SDK's core (the reply composer's state, as the view reads it), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.model.message.input.TextInput;

public interface ComposerField extends ReadableField<Boolean> {
    boolean isEnabled();

    TextInput getTextInput();
}
