/*
 * Asks the attached view to refresh itself. With no view, the task does nothing.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class RefreshViewTask extends Task
{
    final ConversationViewModel             viewModel;

    RefreshViewTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;

        // The view is read when the task runs, not when it is built.
        if (viewModel.view != null) {
            viewModel.view.refreshView();
        }
    }
}
