/*
 * Records that the network is available. With a view attached, it also updates the send state and
 * refreshes the view.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class StartTask extends Task
{
    final ConversationViewModel             viewModel;

    StartTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // The flag is set before the view check, so it changes even when no view is attached.
        viewModel.networkAvailable = true;

        if (!(viewModel.view == null))
        {
            viewModel.updateSendState();
            viewModel.view.refreshView();
        }
    }
}
