package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Task;
import com.helpshift.common.domain.network.IconKeyFunction;
import com.helpshift.common.domain.network.NetworkRequest;
import com.helpshift.common.domain.network.PlatformRequest;
import com.helpshift.common.domain.network.RequestExecutor;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.ConversationPresenter;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.log.params.LogParam;
import com.helpshift.util.Logger2;

import java.util.Map;

/**
 * Tells the backend a preissue is rejected, then marks it rejected locally.
 */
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
            Logger2.debug("Helpshift_ConvInboxDM", "Reseting preissue on backend: " + conversation.preIssueId, (Throwable) null,
                    (LogParam[]) null);
            // Request parameters start from the user's identity, then carry the rejected state.
            Map map = IconKeyFunction.createRequestParams(request);
            map.put("state", String.valueOf(ConversationStatus.REJECTED.value));
            NetworkRequest rawRequest = new NetworkRequest("/preissues/" + conversation.preIssueId + "/", store.domain, store.platform);
            PlatformRequest requestWrapper = new PlatformRequest(rawRequest, store.platform);
            // Runs before the local status change, so a network failure leaves local state
            // untouched.
            new RequestExecutor(requestWrapper).execute(new RequestContext(map));
            // An open presenter holds the live copy; updating it keeps the screen in step,
            // otherwise the stored object is used.
            ConversationPresenter presenter = store.getPresenter(conversation.localId);
            Conversation resolved = presenter == null ? conversation : presenter.getCurrent();
            store.conversationHandler.updateStatus(resolved, ConversationStatus.REJECTED);
            return;
        } catch (RootAPIException e) {
            Logger2.error("Helpshift_ConvInboxDM", "Error resetting preissue : " + conversation.preIssueId, e);
            throw e;
        }
    }
}
