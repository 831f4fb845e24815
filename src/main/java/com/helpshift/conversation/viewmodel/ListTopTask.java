/*
 * Asks the view model's view to scroll to its top when the task runs; a view that is null at that
 * moment makes the task do nothing.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Scrolls the conversation list to its oldest message.
 */
class ListTopTask extends Task {
    final ConversationViewModel viewModel;

    ListTopTask(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        if (viewModel.view != null) {
            viewModel.view.scrollToTop();
        }
    }
}
