package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.network.BodyNetwork;
import com.helpshift.common.domain.network.CachingNetwork;
import com.helpshift.common.domain.network.FallbackNetwork;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.MessageIdNetwork;
import com.helpshift.common.domain.network.Network;
import com.helpshift.common.domain.network.PlatformNetwork;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.ValidatedNetwork;
import com.helpshift.common.domain.parsing.ResponseParser;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.conversation.flow.ConversationInfo;

import java.util.Map;

/**
 * Base class for messages sent by the user that need a network request and track a sendState.
 */
public abstract class ConversationResponseMessage extends ConversationMessage {
    public int sendState;

    ConversationResponseMessage(String id, String body, long creationTime, String origin,
                                boolean isVisible, MessageType messageType, int sendState) {
        // The isVisible argument is ignored; these messages always pass false.
        super(id, body, creationTime, origin, false, messageType);
        this.sendState = sendState;
    }

    /**
     * Writes to storage only when the state changes, so repeated failures cause no repeated
     * writes.
     */
    private void setSendState(int finalSendState) {
        if (this.sendState == finalSendState) {
            return;
        }
        this.sendState = finalSendState;
        platform.getConversationStorage().updateMessage(this);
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

    public final int getState() {
        return sendState;
    }

    /**
     * Each network wraps the one before it, with GuardedNetwork outermost; this order decides
     * which layer sees the request first.
     */
    final HttpResponse sendRequest(String url, Map<String, String> params) {
        PostNetwork postNetwork = new PostNetwork(url, domain, platform);
        // The local row id is passed with the request for this message.
        MessageIdNetwork kbr = new MessageIdNetwork(postNetwork, platform,
                new ResponseParser(), url, String.valueOf(localRowId));
        PlatformNetwork platformNetwork = new PlatformNetwork(kbr, platform);
        BodyNetwork bodyRequest = new BodyNetwork(platformNetwork);
        ValidatedNetwork validatedNetwork = new ValidatedNetwork(bodyRequest);
        FallbackNetwork fallbackRequest = new FallbackNetwork(validatedNetwork);
        CachingNetwork httpCachingRequest = new CachingNetwork(fallbackRequest);
        Network dar = new GuardedNetwork(httpCachingRequest);
        HttpResponse response;
        try {
            response = dar.makeRequest(new RequestContext(params));
        } catch (RootAPIException ex) {
            // errors that cannot be retried get state 3, all others state 1
            if (ex.errorCode == ErrorCode.NON_RETRIABLE ||
                    ex.errorCode == ErrorCode.USER_PRE_CONDITION_FAILED) {
                // The state is saved before rethrowing so callers still see the exception.
                setSendState(3);
            } else {
                setSendState(1);
            }
            throw ex;
        }
        return response;
    }
}
