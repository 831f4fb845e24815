// Stand-in for the support SDK's core (a text the user sends), which no registry serves: it is
// from the user and stands SENDING until sent; send posts it to its conversation's message route
// (type "txt") and takes the server's id, or, failing, stands UNSENT_RETRYABLE (a refusal that can't
// succeed again UNSENT_NOT_RETRYABLE) so the user may send it again. Each change of state reaches
// the conversation that observes it.
package com.helpshift.conversation.message;

import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.IdempotentNetwork;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.NetworkRequestStore;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.ConversationInfo;
import com.helpshift.user.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class OutboundMessage extends ConversationMessage {
    /** Request ids of the messages sent and not yet answered, so a resend is the same request. */
    static final NetworkRequestStore requests = new NetworkRequestStore();

    public MessageState state = MessageState.SENDING;
    /** Whether the user may tap it (to send it again). */
    public boolean isClickable;
    /** The agent's message this one answers, if any. */
    public String referredMessageId;

    public OutboundMessage(String body, String id, long createdAt, String origin) {
        this(body, id, createdAt, origin, MessageType.USER_TEXT);
    }

    protected OutboundMessage(String body, String id, long createdAt, String origin, MessageType type) {
        super(id, body, createdAt, origin, true, type);
        fromUser = true;
    }

    public void setState(MessageState state) {
        this.state = state;
        notifyUpdated();
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public String getReferredMessageId() {
        return referredMessageId;
    }

    /** The form it is posted with: its text as "txt". */
    protected Map<String, String> params(UserProfile userProfile) {
        Map<String, String> params = NetworkDataProvider.getUserRequestData(userProfile);
        params.put("body", body);
        params.put("type", "txt");
        params.put("refers", referredMessageId == null ? "" : referredMessageId);
        return params;
    }

    public void send(UserProfile userProfile, ConversationInfo conversation) {
        String route = "/issues/" + conversation.getName() + "/messages/";
        setState(MessageState.SENDING);
        HttpResponse response;
        try {
            response = new GuardedNetwork(new IdempotentNetwork(new PostNetwork(route, domain, platform), platform,
                    requests, route, id)).makeRequest(new RequestContext(params(userProfile)));
        } catch (RootAPIException e) {
            setState(e.errorCode == ErrorCode.NON_RETRIABLE ? MessageState.UNSENT_NOT_RETRYABLE : MessageState.UNSENT_RETRYABLE);
            throw e;
        }
        try {
            serverId = new JSONObject(response.responseBody).optString("id", null);
        } catch (JSONException e) {
            serverId = null;
        }
        setState(MessageState.SENT);
    }
}
