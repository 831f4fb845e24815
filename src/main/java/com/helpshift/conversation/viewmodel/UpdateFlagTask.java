/*
 * Reports a loading state to the conversation view model, but only while a view is attached. The
 * flag passes through only for a pre-issue conversation; otherwise loading is reported as false.
 * For example, flag true on a conversation that is not a pre-issue gives false.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.model.Conversation;

class UpdateFlagTask extends Task {
    final ConversationViewModel presenter;
    final boolean flag;

    UpdateFlagTask(ConversationViewModel viewModel, boolean value) {
        presenter = viewModel;
        flag = value;
    }

    @Override
    public final void run() {
        if (presenter.view != null) {
            Conversation conversation = presenter.conversationStore.getCurrent();
            boolean isPreIssue = conversation.isPreIssue();
            boolean loading = !isPreIssue ? false : flag;
            presenter.onLoadingChanged(loading);
        }
    }
}
