// Stand-in for the support SDK's core (the user's "no" to an agent's follow-up question, with the
// reason and the conversation still open, if any), which no registry serves; it is posted as "rj"
// and not shown.
package com.helpshift.conversation.flow.message;

import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.user.UserProfile;

import java.util.Map;

public class FollowupRejectedMessage extends OutboundMessage {
    public int reason;
    public String openConversationId;

    public FollowupRejectedMessage(String body, String id, long createdAt, String origin, String refersTo, int sendState) {
        super(body, id, createdAt, origin, MessageType.FOLLOWUP_REJECTED);
        referredMessageId = refersTo;
    }

    @Override
    protected Map<String, String> params(UserProfile userProfile) {
        Map<String, String> params = super.params(userProfile);
        params.put("type", "rj");
        params.put("reason", String.valueOf(reason));
        if (openConversationId != null) {
            params.put("open-issue-id", openConversationId);
        }
        return params;
    }

    @Override
    public boolean isUiSupported() {
        return false;
    }
}
