/*
 * Records that the network is unavailable. With a view attached, it stops polling and shows error
 * code 1 when the conversation could be retried or hasAdminMessage is set.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

class StopTask extends Task
{
    final ConversationViewModel             viewModel;

    StopTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        viewModel.networkAvailable = false;

        if (!(viewModel.view == null))
        {
            final Conversation conversation = viewModel.conversationStore.getCurrent();
            viewModel.postPollState(false);
            // Retry applies only to an active conversation that has a non-empty server id and
            // whose last message is not flagged as a duplicate.
            final boolean canRetry = conversation.isActive() && !CommonUtils.isEmpty(conversation.serverId) && !viewModel.lastMessageDuplicate;
            // A duplicate last message suppresses the error for the admin case as well.
            final boolean adminPending = viewModel.hasAdminMessage && !viewModel.lastMessageDuplicate;
            if (canRetry || adminPending)
            {
                viewModel.view.showError(1);
            }
        }
    }
}
