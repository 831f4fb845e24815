/*
 * Clears the view model's conversation store through its persistence layer when run. The view is
 * not checked, so the store is cleared even when no view is attached.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class ClearCacheTask extends Task
{
    final ConversationViewModel             viewModel;

    ClearCacheTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        this.viewModel.persistence.conversationStore.clear();
    }
}
