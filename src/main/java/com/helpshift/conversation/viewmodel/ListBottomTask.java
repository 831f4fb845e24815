/*
 * Asks the view model's view to scroll to its end when the task runs; the view is checked at run
 * time, so a detached screen makes the task do nothing.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Scrolls the conversation list to its newest message.
 */
class ListBottomTask extends Task {
    final ConversationViewModel viewModel;

    ListBottomTask(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        if (viewModel.view != null) {
            viewModel.view.scrollToEnd();
        }
    }
}
