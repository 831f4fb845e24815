/*
 * Closes the view model's view when the task runs; the view is read at that moment, not at
 * construction, and a null view makes the task do nothing.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Closes the conversation screen.
 */
class CloseScreenTask extends Task {
    final ConversationViewModel viewModel;

    CloseScreenTask(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        if (viewModel.view != null) {
            viewModel.view.closeScreen();
        }
    }
}
