package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.OptionMessage;

/**
 * Disables the composer and handles the last message again; does nothing without a view.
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
        if (viewModel.view == null) {
            return;
        }

        viewModel.composerState.setEnabled(false);
        // The last message is cast to OptionMessage, so it must be of that type here.
        ConversationViewModel.showOptionInput(viewModel, (OptionMessage) viewModel.lastMessage);
    }
}
