/*
 * Shows the empty view state and then, only when a view is attached, syncs the conversation.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class ResumeTask extends Task
{
    final ConversationViewModel             viewModel;

    ResumeTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;

        // showEmptyView is called before the view check, so it runs even with no view attached.
        viewModel.showEmptyView();
        if (viewModel.view == null) {
            return;
        }

        viewModel.syncConversation();
    }
}
