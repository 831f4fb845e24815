// Stand-in for the support SDK's core (the base of the markers the message list puts between
// messages), which no registry serves: a marker shown with a date text, made by the SDK.
package com.helpshift.conversation.flow.message;

import com.helpshift.conversation.message.ConversationMessage;

public abstract class SeparatorMessage extends ConversationMessage {
    protected SeparatorMessage(String dateText, long createdAt) {
        super(null, dateText, createdAt, "mobile", true, null);
    }
}
