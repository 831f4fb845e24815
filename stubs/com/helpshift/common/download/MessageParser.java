// Stand-in for the support SDK's core (its parser of the server's answers about messages), which no
// registry serves: the answer to a posted reply is the message as the server keeps it, with its id
// and time.
package com.helpshift.common.download;

import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.message.ConfirmationAcceptedMessage;
import com.helpshift.conversation.message.ConfirmationRejectedMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.FollowupAcceptedMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
    static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static <M extends ConversationMessage> M ids(M message, JSONObject json) {
        message.serverId = json.optString("id", null);
        String createdAt = json.optString("created_at", null);
        message.createdAt = createdAt == null ? System.currentTimeMillis() : DateFormatter.getTimestamp(createdAt);
        return message;
    }

    public ConfirmationAcceptedMessage parseConfirmationAccepted(String body) {
        JSONObject json = json(body);
        return ids(new ConfirmationAcceptedMessage(json.optString("body"), null, 0L, "mobile", 0), json);
    }

    public ConfirmationRejectedMessage parseConfirmationRejected(String body) {
        JSONObject json = json(body);
        return ids(new ConfirmationRejectedMessage(json.optString("body"), null, 0L, "mobile", 0), json);
    }

    public FollowupAcceptedMessage parseFollowupAccepted(String body) {
        JSONObject json = json(body);
        return ids(new FollowupAcceptedMessage(json.optString("body"), null, 0L, "mobile", json.optString("refers", null), 0), json);
    }
}
