/*
 * Abstract base for user responses posted to a conversation, tracking an integer sendState that is
 * persisted whenever it changes. Subclasses implement send by combining getRoute with sendRequest.
 * sendRequest wraps a PostNetwork in a chain of network layers tied to this message's localId. On
 * a RootAPIException it records send state 3 or 1 and then rethrows.
 */
package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.RetryingNetwork;
import com.helpshift.common.domain.network.UserCheckNetwork;
import com.helpshift.common.domain.network.WrappedNetwork;
import com.helpshift.common.domain.network.IdempotentNetwork;
import com.helpshift.common.domain.network.Network;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.ValidatingNetwork;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.conversation.flow.ConversationInfo;

import java.util.Map;

public abstract class ConversationResponseMessage extends ConversationMessage {
    /**
     * sendRequest sets 3 after non-retriable or user-precondition failures and 1 after any other
     * failure; other values come from the constructor or merge.
     */
    public int sendState;

    ConversationResponseMessage(String id, String body, long creationTime, String origin,
                                boolean isVisible, MessageType messageType, int sendState) {
        super(id, body, creationTime, origin, false, messageType);
        this.sendState = sendState;
    }

    /**
     * Persists only when the value changes, so a repeated failure with the same result does not
     * write to the store again; it needs platform to be set.
     */
    private void setSendState(int finalSendState) {
        if (this.sendState == finalSendState) {
            return;
        }
        this.sendState = finalSendState;
        platform.getConversationStore().saveMessage(this);
    }

    @Override
    public void merge(ConversationMessage source) {
        super.merge(source);
        if (source instanceof ConversationResponseMessage) {
            ConversationResponseMessage conversationResponseMessage =
                    (ConversationResponseMessage) source;
            sendState = conversationResponseMessage.sendState;
        }
    }

    public abstract void send(UserProfile userProfile, ConversationInfo conversation);

    /** The conversation's message route. */
    final String getRoute(ConversationInfo conversation) {
        // Example: a conversation named "abc" gives "/issues/abc/messages/".
        return "/issues/" + conversation.getName() + "/messages/";
    }

    public final int getState() {
        return sendState;
    }

    /**
     * Each layer wraps the previous one, so GuardedNetwork, the last created, is the one called
     * and PostNetwork sits innermost.
     */
    final HttpResponse sendRequest(String url, Map<String, String> params) {
        PostNetwork postNetwork = new PostNetwork(url, domain, platform);
        // The request id store, url and localId are passed in, so the request is tied to this
        // message's local id.
        IdempotentNetwork kbr = new IdempotentNetwork(postNetwork, platform,
                platform.getRequestIdStore(), url, String.valueOf(localId));
        SdkNetwork platformNetwork = new SdkNetwork(kbr, platform);
        UserCheckNetwork bodyRequest = new UserCheckNetwork(platformNetwork);
        ValidatingNetwork validatedNetwork = new ValidatingNetwork(bodyRequest);
        RetryingNetwork fallbackRequest = new RetryingNetwork(validatedNetwork);
        WrappedNetwork httpCachingRequest = new WrappedNetwork(fallbackRequest);
        Network dar = new GuardedNetwork(httpCachingRequest);
        HttpResponse response;
        try {
            response = dar.makeRequest(new RequestContext(params));
        } catch (RootAPIException ex) {
            // errors that cannot be retried get state 3, all others state 1
            if (ex.errorCode == ErrorCode.NON_RETRIABLE ||
                    ex.errorCode == ErrorCode.USER_PRE_CONDITION_FAILED) {
                // NON_RETRIABLE and USER_PRE_CONDITION_FAILED map to state 3, and every other
                // error code maps to state 1.
                setSendState(3);
            } else {
                setSendState(1);
            }
            // The state is recorded before rethrowing, so it is already saved when the subclass's
            // send sees the exception.
            throw ex;
        }
        return response;
    }
}
