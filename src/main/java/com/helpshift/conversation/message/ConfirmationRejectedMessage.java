package com.helpshift.conversation.message;

import com.helpshift.user.UserProfile;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.conversation.flow.ConversationInfo;

import java.util.Map;

/**
 * The user's rejection of a resolution confirmation, which, unlike the acceptance, is displayable.
 * send needs a named conversation and posts the body with type "ncr" and an empty refers through
 * sendRequest. It merges the parsed server copy and takes its server id and creation time, then
 * notifies observers before saving. Auth-token failures go to the domain's authentication handler,
 * and every RootAPIException is rethrown.
 */
public class ConfirmationRejectedMessage extends ConversationResponseMessage {

    public ConfirmationRejectedMessage(String body, String localId, long creationTime, String origin,
                                       int sendState) {
        super(localId, body, creationTime, origin, false, MessageType.CONFIRMATION_REJECTED, sendState);
    }

    @Override
    public final boolean isDisplayable() {
        return true;
    }

    @Override
    public final void send(UserProfile userProfile, ConversationInfo conversationInfo) {
        // The route needs the conversation name, so a conversation without one cannot receive this
        // message.
        if (CommonUtils.isEmpty(conversationInfo.getName())) {
            throw new UnsupportedOperationException("ConfirmationRejectedMessageDM send called " +
                    "with conversation in pre issue mode.");
        }

        Map<String, String> params = NetworkDataProvider.getUserRequestData(userProfile);
        params.put("body", body);
        params.put("type", "ncr");
        params.put("refers", "");
        HttpResponse response;

        try {
            final String url = getRoute(conversationInfo);
            response =
                    sendRequest(url, params);
            ConfirmationRejectedMessage confirmationRejectedMessage =
                    platform.getMessageParser().parseConfirmationRejected(response.responseBody);
            // serverId and createdAt are copied from the server copy explicitly after the merge.
            merge(confirmationRejectedMessage);
            serverId = confirmationRejectedMessage.serverId;
            createdAt = confirmationRejectedMessage.createdAt;
            // Observers are notified because this message is displayed, so the view picks up the
            // server id and time.
            notifyUpdated();
            platform.getConversationStore().saveMessage(this);
        } catch (RootAPIException ex) {
            // Auth-token errors are reported first, and every exception is then rethrown below.
            if (ex.errorCode == ErrorCode.INVALID_AUTH_TOKEN ||
                    ex.errorCode == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                domain.authenticationFailureHandler.onAuthenticationFailure(userProfile, ex.errorCode);
            }
            throw ex;
        }
    }
}
