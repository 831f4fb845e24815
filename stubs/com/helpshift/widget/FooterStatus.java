// Stand-in for the support SDK's core (the conversation list's footer: nothing, loading older messages, or failed to), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.message.FooterState;

public class FooterStatus extends BaseField<FooterState> implements FooterField {
    public FooterStatus() {
        value = FooterState.NONE;
    }

    public FooterState getState() {
        return value;
    }

    public void setState(FooterState state) {
        setValue(state);
    }
}
