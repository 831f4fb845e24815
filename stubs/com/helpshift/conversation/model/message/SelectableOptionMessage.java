// Stand-in for the support SDK's core (the row of options an agent's option input offers the user
// to pick from), which no registry serves: the option input it shows.
package com.helpshift.conversation.model.message;

import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.model.message.input.ConversationContainer;

public class SelectableOptionMessage extends ConversationMessage {
    public final ConversationContainer input;

    public SelectableOptionMessage(String id, ConversationContainer input, long createdAt) {
        super(id, input.title, createdAt, "mobile", true, MessageType.ADMIN_TEXT_WITH_OPTION_INPUT);
        this.input = input;
    }
}
