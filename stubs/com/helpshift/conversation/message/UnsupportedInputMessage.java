// Stand-in for the support SDK's core (the reply the SDK makes for the user to a bot input it
// can't show: the bot is told the input was cancelled), which no registry serves. It is not shown.
package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;

import java.util.Map;

public class UnsupportedInputMessage extends OutboundMessage {
    public final String action;
    public final String reason;
    public final String botInfo;

    public UnsupportedInputMessage(String body, String id, long createdAt, String origin, String action,
                                   String reason, String botInfo, String refersTo, int sendState) {
        super(body, id, createdAt, origin, MessageType.USER_TEXT);
        this.action = action;
        this.reason = reason;
        this.botInfo = botInfo;
        referredMessageId = refersTo;
    }

    @Override
    protected Map<String, String> params(UserProfile userProfile) {
        Map<String, String> params = super.params(userProfile);
        params.put("type", action);
        params.put("reason", reason);
        params.put("bot_info", botInfo == null ? "" : botInfo);
        return params;
    }

    @Override
    public boolean isUiSupported() {
        return false;
    }
}
