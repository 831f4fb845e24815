/*
 * Calls loadIfIdle on the view model's conversation store. Unlike the view tasks it checks nothing
 * first, so any idle test is left to that call.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Tries loading the older messages again.
 */
class RetryTask extends Task {
    final ConversationViewModel viewModel;

    RetryTask(final ConversationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.conversationStore.loadIfIdle();
    }
}
