// Stand-in for the support SDK's core (the author's name the message list puts before a block of
// messages), which no registry serves.
package com.helpshift.conversation.message;

import com.helpshift.conversation.flow.message.SeparatorMessage;

public class PublishIdMessage extends SeparatorMessage {
    public final String name;
    public final boolean isOpening;

    public PublishIdMessage(String name, String dateText, long createdAt, boolean isOpening) {
        super(dateText, createdAt);
        this.name = name;
        this.isOpening = isOpening;
    }
}
