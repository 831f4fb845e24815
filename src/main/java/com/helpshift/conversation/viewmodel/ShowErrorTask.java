/*
 * When run, calls hideKeyboard on the view model's current view and nothing else; no error is
 * shown, and a null view makes it do nothing.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Hides the keyboard once a page of older messages arrived.
 */
class ShowErrorTask extends Task {
    final ConversationViewModel viewModel;

    ShowErrorTask(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        if (viewModel.view != null) {
            viewModel.view.hideKeyboard();
        }
    }
}
