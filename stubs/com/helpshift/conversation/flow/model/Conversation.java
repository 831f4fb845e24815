// Stand-in for the support SDK's core (a conversation with the help desk: its id on the device,
// its issue id on the server and the messages), which no registry serves.
package com.helpshift.conversation.flow.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public Long localId;
    public final String serverId;
    public final List<String> messages = new ArrayList<>();

    public Conversation(String serverId, String message) {
        this.serverId = serverId;
        messages.add(message);
    }
}
