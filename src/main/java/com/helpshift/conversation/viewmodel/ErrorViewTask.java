/*
 * Passes 2 to the view's showError when the task runs, reading the view model's view at that
 * moment and skipping the call when none is attached.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Shows the error of a failed load.
 */
class ErrorViewTask extends Task {
    final ConversationViewModel viewModel;

    ErrorViewTask(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        if (viewModel.view != null) {
            viewModel.view.showError(2);
        }
    }
}
