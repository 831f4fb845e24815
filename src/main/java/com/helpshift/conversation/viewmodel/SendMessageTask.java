/*
 * Sends the user's answer to an admin text-input message in the current conversation, then posts
 * the poll state. The message must be an AdminTextWithTextInputMessage, because it is cast without
 * a check.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.message.AdminTextWithTextInputMessage;
import com.helpshift.conversation.message.ConversationMessage;

class SendMessageTask extends Task {
    final ConversationViewModel presenter;
    final ConversationMessage message;

    SendMessageTask(ConversationViewModel viewModel, ConversationMessage message) {
        presenter = viewModel;
        this.message = message;
    }

    @Override
    public final void run() {
        AdminTextWithTextInputMessage msg = (AdminTextWithTextInputMessage)message;
        try {
            presenter.persistence.sendTextInputResponse(presenter.conversationStore.getCurrent(), msg.textInput.inputValue, msg, true);

        } catch (RootAPIException e) {
            // The view model hears of the API error before the exception is rethrown, so the poll
            // state is not posted when sending fails.
            presenter.onApiError(e);
            throw e;
        }

        presenter.postPollState(!presenter.lastMessageDuplicate);
    }
}
