// Stand-in for the support SDK's core (the message the conversation screen shows in place of the composer: none, start a new conversation, rate it, archived, rejected ...), which no registry serves.
package com.helpshift.widget;

import com.helpshift.conversation.message.SpecialMessageType;

public class StatusMessage extends BaseField<SpecialMessageType> implements MessageField {
    public StatusMessage() {
        value = SpecialMessageType.NONE;
    }

    public void setState(SpecialMessageType state) {
        setValue(state);
    }
}
