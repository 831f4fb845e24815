/*
 * Marks one pre-issue as rejected on the backend and then locally. The request is a POST to
 * /preissues/<preConversationServerId>/. Its body is the user's request data plus a REJECTED
 * state, sent through a GuardedNetwork that wraps an SdkNetwork that wraps the PostNetwork. The
 * local state changes only after the request returns. A RootAPIException is logged and rethrown
 * before that update, so a failed request leaves the local state as it was.
 * ConversationManager.resetPreissues queues this task after calling prepareForReset.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Task;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.ConversationPresenter;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.HSLogger;

import java.util.Map;

class ResetPreissueTask extends Task {
    final ConversationController store;
    final Conversation conversation;
    final UserProfile request;

    ResetPreissueTask(ConversationController controller, Conversation conversation, UserProfile request) {
        this.store = controller;
        this.conversation = conversation;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            HSLogger.debug("Helpshift_ConvInboxDM", "Reseting preissue on backend: " + conversation.preConversationServerId, (Throwable) null,
                    (LogParam[]) null);
            Map map = NetworkDataProvider.getUserRequestData(request);
            // The state is sent as the decimal string of the REJECTED value, not as its name.
            map.put("state", String.valueOf(ConversationStatus.REJECTED.value));
            PostNetwork rawRequest = new PostNetwork("/preissues/" + conversation.preConversationServerId + "/", store.domain, store.platform);
            SdkNetwork requestWrapper = new SdkNetwork(rawRequest, store.platform);
            new GuardedNetwork(requestWrapper).makeRequest(new RequestContext(map));
            ConversationPresenter presenter = store.getPresenter(conversation.localId);
            // If a presenter is open for this local id, its current copy of the conversation is
            // updated instead of the copy captured when the task was built.
            Conversation resolved = presenter == null ? conversation : presenter.getCurrent();
            store.persistence.updateState(resolved, ConversationStatus.REJECTED);
            return;
        } catch (RootAPIException e) {
            HSLogger.error("Helpshift_ConvInboxDM", "Error resetting preissue : " + conversation.preConversationServerId, e);
            // Rethrowing passes the failure to whoever runs the task.
            throw e;
        }
    }
}
