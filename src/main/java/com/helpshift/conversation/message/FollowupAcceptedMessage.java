/*
 * The user's acceptance of a follow-up, which is not displayed and points at another message
 * through refersTo. send needs a named conversation. It posts a fixed body, type "ra" and refers
 * set to refersTo through sendRequest, merges the parsed server copy, takes its creation time and
 * server id, and saves. Auth-token failures go to the domain's authentication handler, and every
 * RootAPIException is rethrown.
 */
package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.conversation.flow.ConversationInfo;

import java.util.Map;

public class FollowupAcceptedMessage extends ConversationResponseMessage {
    /**
     * Id of the message this acceptance answers; it is sent as "refers" and taken from the source
     * on merge.
     */
    public String refersTo;
    public FollowupAcceptedMessage(String body, String localId, long creationTime, String origin,
                                   String refersId, int sendState) {
        super(localId, body, creationTime, origin, false, MessageType.FOLLOWUP_ACCEPTED, sendState);
        refersTo = refersId;
    }

    @Override
    public final void merge(ConversationMessage source) {
        super.merge(source);
        if (source instanceof FollowupAcceptedMessage) {
            FollowupAcceptedMessage followupAcceptedMessage = (FollowupAcceptedMessage) source;
            refersTo = followupAcceptedMessage.refersTo;
        }
    }

    @Override
    public final boolean isDisplayable() {
        return false;
    }

    @Override
    public final void send(UserProfile userProfile, ConversationInfo conversationInfo) {
        // The route is built from the conversation name, so a conversation without one is refused.
        if (CommonUtils.isEmpty(conversationInfo.getName())) {
            throw new UnsupportedOperationException("FollowupAcceptedMessageDM send called with " +
                    "conversation in pre issue mode.");
        }
        Map<String, String> params = NetworkDataProvider.getUserRequestData(userProfile);
        // The body is fixed text rather than this message's own body field.
        params.put("body", "Accepted the follow-up");
        params.put("type", "ra");
        params.put("refers", refersTo);

        HttpResponse response;

        try {
            final String url = getRoute(conversationInfo);
            response = sendRequest(url, params);
            FollowupAcceptedMessage followupAcceptedMessage =
                    platform.getMessageParser().parseFollowupAccepted(response.responseBody);
            // The merge already updates refersTo and sendState, and createdAt and serverId are
            // then copied explicitly.
            merge(followupAcceptedMessage);

            createdAt = followupAcceptedMessage.createdAt;
            serverId = followupAcceptedMessage.serverId;
            platform.getConversationStore().saveMessage(this);
        } catch (RootAPIException ex) {
            // Only the two auth-token codes reach the failure handler, and every exception is
            // still rethrown.
            if (ex.errorCode == ErrorCode.INVALID_AUTH_TOKEN ||
                    ex.errorCode == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                domain.authenticationFailureHandler.onAuthenticationFailure(userProfile, ex.errorCode);
            }
            throw ex;
        }
    }
}
