/*
 * The user's acceptance of a resolution confirmation, kept out of the displayed list. send needs a
 * named conversation. It posts the body with type "ca" and an empty refers to the conversation's
 * message route through sendRequest. It parses and merges the server's copy, takes that copy's
 * server id and creation time, and saves the message. Auth-token failures are reported to the
 * domain's authentication handler, and every RootAPIException is rethrown.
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

public class ConfirmationAcceptedMessage extends ConversationResponseMessage {
    public ConfirmationAcceptedMessage(String body, String localId, long creationTime, String origin,
                                       int sendState) {
        super(localId, body, creationTime, origin, false, MessageType.CONFIRMATION_ACCEPTED,
                sendState);
    }

    @Override
    public final boolean isDisplayable() {
        return false;
    }

    @Override
    public final void send(UserProfile userProfile, ConversationInfo conversationInfo) {
        // The route is built from the conversation name, so an empty name means there is no issue
        // to post to and the call is refused.
        if (CommonUtils.isEmpty(conversationInfo.getName())) {
            throw new UnsupportedOperationException("ConfirmationAcceptedMessageDM send called " +
                    "with conversation in pre issue mode.");
        }

        // User identification data forms the base of the request, and the message fields are added
        // to it.
        Map<String, String> params = NetworkDataProvider.getUserRequestData(userProfile);
        params.put("body", body);
        params.put("type", "ca");
        params.put("refers", "");

        HttpResponse response;

        try {
            final String url = getRoute(conversationInfo);
            response =
                    sendRequest(url, params);
            ConfirmationAcceptedMessage confirmationAcceptedMessage =
                    platform.getMessageParser().parseConfirmationAccepted(response.responseBody);
            // After the merge, serverId and createdAt are copied from the server copy explicitly.
            merge(confirmationAcceptedMessage);
            serverId = confirmationAcceptedMessage.serverId;
            createdAt = confirmationAcceptedMessage.createdAt;
            platform.getConversationStore().saveMessage(this);
        } catch (RootAPIException ex) {
            // Only the two auth-token codes reach the failure handler; sendRequest has already set
            // the send state.
            if (ex.errorCode == ErrorCode.INVALID_AUTH_TOKEN ||
                    ex.errorCode == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                domain.authenticationFailureHandler.onAuthenticationFailure(userProfile, ex.errorCode);
            }
            // Rethrown so the caller sees every failure, including auth ones.
            throw ex;
        }
    }
}
