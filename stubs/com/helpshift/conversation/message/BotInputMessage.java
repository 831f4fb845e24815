// Stand-in for the support SDK's core (an agent's bot message with an input this SDK can't show),
// which no registry serves.
package com.helpshift.conversation.message;

public class BotInputMessage extends AdminTextMessage {
    public final String botInfo;

    public BotInputMessage(String serverId, String id, String body, long creationTime, String avatar, String botInfo) {
        super(serverId, id, body, creationTime, avatar, MessageType.UNSUPPORTED_ADMIN_MESSAGE_WITH_INPUT);
        this.botInfo = botInfo;
    }
}
