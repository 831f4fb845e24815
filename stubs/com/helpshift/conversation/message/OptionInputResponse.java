// Stand-in for the support SDK's core (the user's answer to an agent's text input), which no
// registry serves: a user text that refers to the agent's message.
package com.helpshift.conversation.message;

public class OptionInputResponse extends OutboundMessage {
    public final boolean skipped;

    public OptionInputResponse(String body, String id, long createdAt, String origin,
                               AdminTextWithTextInputMessage input, boolean skipped) {
        super(body, id, createdAt, origin, MessageType.USER_RESP_FOR_TEXT_INPUT);
        referredMessageId = input.serverId;
        this.skipped = skipped;
    }
}
