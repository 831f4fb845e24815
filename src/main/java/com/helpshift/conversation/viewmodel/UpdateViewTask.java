/*
 * Asks the attached view to show its empty state. With no view, the task does nothing.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class UpdateViewTask extends Task
{
    final ConversationViewModel             viewModel;

    UpdateViewTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // This calls the view's own showEmptyView, not the view model's method of the same name.
        if (viewModel.view != null) {
            viewModel.view.showEmptyView();
        }
    }
}
