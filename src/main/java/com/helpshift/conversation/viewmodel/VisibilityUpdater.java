/*
 * Task that works out whether the conversation view should show loading and passes the result to
 * the presenter's onLoadingChanged; it does nothing when no view is attached.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.ConversationHelper;

/**
 * Updates the loading state of the conversation view
 */
class VisibilityUpdater extends Task {

    final ConversationViewModel presenter;
    final boolean forceRefresh;

    VisibilityUpdater(final ConversationViewModel presenter, final boolean forceRefresh) {
        this.presenter = presenter;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        if (presenter.view == null) {
            return;
        }

        boolean isRequestingData = (ConversationHelper.isInProgressState(presenter.conversationStore.getCurrent().state)
                || presenter.conversationStore.getCurrent().isActive()
                || presenter.hasAdminMessage);

        // Loading is shown only when the first condition holds and a fetch is also pending or a
        // refresh was forced; for example, an active conversation with no pending fetch and
        // forceRefresh false gives false.
        isRequestingData = isRequestingData && (presenter.conversationStore.isFetchPending() || forceRefresh);
        presenter.onLoadingChanged(isRequestingData);
    }
}
