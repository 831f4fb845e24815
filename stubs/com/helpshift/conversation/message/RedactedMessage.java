// Stand-in for the support SDK's core (the header shown for a run of redacted messages), which no
// registry serves: count is how many it stands for.
package com.helpshift.conversation.message;

public class RedactedMessage extends ConversationMessage {
    public int count;

    public RedactedMessage(String title, String body, int count) {
        super(null, body, 0L, title, true, null);
        this.count = count;
    }
}
