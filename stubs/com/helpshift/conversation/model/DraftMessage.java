// Stand-in for the support SDK's core (a user's draft of a new conversation), which no registry serves.
package com.helpshift.conversation.model;

public class DraftMessage {
    public final String text;
    public final int state;
    public final long timestamp;

    public DraftMessage(String text, int state, long timestamp) {
        this.text = text;
        this.state = state;
        this.timestamp = timestamp;
    }
}
