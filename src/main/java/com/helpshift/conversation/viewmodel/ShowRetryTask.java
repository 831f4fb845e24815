/*
 * Shows error code 2 on the attached view, if any. The stop and retry tasks in this package use
 * code 1 instead.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class ShowRetryTask extends Task
{
    final ConversationViewModel             viewModel;

    ShowRetryTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        if (viewModel.view != null) {
            viewModel.view.showError(2);
        }
    }
}
