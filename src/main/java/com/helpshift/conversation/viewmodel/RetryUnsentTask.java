/*
 * Stops polling. Then, with a view attached, it marks the last message as retryable if that
 * message is outbound, and shows error code 1 when the network is unavailable.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.OutboundMessage;

class RetryUnsentTask extends Task
{
    final ConversationViewModel             viewModel;

    RetryUnsentTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // Polling is stopped even when no view is attached.
        viewModel.postPollState(false);

        if (viewModel.view == null) {
            return;
        }

        final MessageList messages = viewModel.messageList;
        final int size = messages.messages.size();
        // An empty list gives null, which fails the instanceof test, so nothing is marked. With
        // three messages, index 2 is read.
        ConversationMessage lastMessage = (size > 0) ? messages.messages.get(size - 1) : null;
        if (lastMessage instanceof OutboundMessage) {
            ((OutboundMessage)lastMessage).setState(MessageState.UNSENT_RETRYABLE);
        }
        if (!viewModel.networkAvailable) {
            viewModel.view.showError(1);
        }
    }
}
