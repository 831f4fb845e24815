/*
 * Shows the view's empty state when the task runs. The view model's view is read at that time, and
 * the call is skipped if it is null.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Shows the list's empty state.
 */
class ShowEmptyTask extends Task {
    final ConversationViewModel viewModel;

    ShowEmptyTask(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        if (viewModel.view != null) {
            viewModel.view.showEmptyState();
        }
    }
}
