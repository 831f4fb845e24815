// Stand-in for the support SDK's core (the day divider the message list puts between messages),
// which no registry serves; it tells whether the message before it was a rejected one.
package com.helpshift.conversation.message;

import com.helpshift.conversation.flow.message.SeparatorMessage;

public class ConversationDividerMessage extends SeparatorMessage {
    public final boolean lastRejected;

    public ConversationDividerMessage(String dateText, long createdAt, boolean lastRejected) {
        super(dateText, createdAt);
        this.lastRejected = lastRejected;
    }
}
