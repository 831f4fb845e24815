/*
 * Asks the attached view to update its title. Nothing happens when no view is attached.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class ShowPanelTask extends Task
{
    final ConversationViewModel             viewModel;

    ShowPanelTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // The view is read when the task runs, not when it is constructed.
        if (viewModel.view != null) {
            viewModel.view.updateTitle();
        }
    }
}
