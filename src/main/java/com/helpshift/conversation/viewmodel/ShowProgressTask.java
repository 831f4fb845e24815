/*
 * Shows or hides the attached view's loading state, depending on a flag fixed at construction.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class ShowProgressTask extends Task
{
    final ConversationViewModel             viewModel;
    /**
     * Passed unchanged to the view's setLoading when the task runs.
     */
    final boolean             show;

    ShowProgressTask(final ConversationViewModel               viewModel, final boolean show)
    {
        super();
        this.viewModel = viewModel;
        this.show = show;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        if (viewModel.view != null) {
            viewModel.view.setLoading(this.show);
        }
    }
}
