/*
 * Maps the visible flag to the view's input: true disables it and false enables it. It acts on the
 * view present when the task runs, and with no view the early return skips both calls.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Lets the user type while the option picker is hidden, and not while it shows.
 */
class ShowPickerTask extends Task {
    final ConversationViewModel viewModel;
    final boolean visible;

    ShowPickerTask(final ConversationViewModel viewModel, final boolean visible) {
        this.viewModel = viewModel;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (viewModel.view == null) {
            return;
        }
        if (visible) {
            viewModel.view.disableInput();
        } else {
            viewModel.view.enableInput();
        }
    }
}
