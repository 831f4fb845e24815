/*
 * Refreshes the banner state in the view model, then asks the attached view, if any, to update its
 * banner.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class RefreshTask extends Task
{
    final ConversationViewModel             viewModel;

    RefreshTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;

        // This step comes before the view check, so it runs even when no view is attached.
        viewModel.refreshBanner();

        if (viewModel.view != null)
        {
            viewModel.view.updateBanner();
        }
    }
}
