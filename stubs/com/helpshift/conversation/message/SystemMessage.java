// Stand-in for the support SDK's core (the date marker the message list puts before a block of
// messages), which no registry serves; an opening marker starts the conversation.
package com.helpshift.conversation.message;

import com.helpshift.conversation.flow.message.SeparatorMessage;

public class SystemMessage extends SeparatorMessage {
    public final boolean isOpening;

    public SystemMessage(String dateText, long createdAt, boolean isOpening) {
        super(dateText, createdAt);
        this.isOpening = isOpening;
    }
}
