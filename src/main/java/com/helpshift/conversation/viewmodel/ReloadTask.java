package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.OptionMessage;

/**
 * Disables the composer and handles the last message again; does nothing without a view or
 * once the last message is no longer an option message.
 */
class ReloadTask extends Task
{
    final ConversationViewModel             viewModel;

    ReloadTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // The last message is read when the task runs: options answered since it was posted leave
        // nothing to show.
        if (viewModel.view == null || !(viewModel.lastMessage instanceof OptionMessage)) {
            return;
        }

        viewModel.composerState.setEnabled(false);
        ConversationViewModel.showOptionInput(viewModel, (OptionMessage) viewModel.lastMessage);
    }
}
