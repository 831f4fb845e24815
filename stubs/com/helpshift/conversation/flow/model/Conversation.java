// Stand-in for the support SDK's core (a conversation with the help desk: its id on the device,
// its issue id on the server and its messages, the user's first one first), which no registry serves.
package com.helpshift.conversation.flow.model;

import com.helpshift.conversation.message.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public Long localId;
    public final String serverId;
    public final List<ConversationMessage> messages = new ArrayList<>();

    public Conversation(String serverId, ConversationMessage message) {
        this.serverId = serverId;
        messages.add(message);
    }
}
