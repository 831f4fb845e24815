/*
 * Task that sends a text input response for the current conversation through the presenter's
 * persistence and then posts a poll state, passing the negation of lastMessageDuplicate.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.message.AdminTextWithTextInputMessage;

/**
 * Adds an option message to the active conversation.
 */
class MessageSubmitter extends Task {

    final ConversationViewModel presenter;
    final String conversationId;
    final AdminTextWithTextInputMessage request;

    MessageSubmitter(final ConversationViewModel presenter, final String conversationId, final AdminTextWithTextInputMessage request) {
        this.presenter = presenter;
        this.conversationId = conversationId;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            presenter.persistence.sendTextInputResponse(presenter.conversationStore.getCurrent(), conversationId, request, false);
        } catch (RootAPIException rootAPIException) {
            //let the presenter handle the error
            presenter.onApiError(rootAPIException);
            // The exception is rethrown after onApiError, so postPollState is skipped and the
            // exception propagates out of run.
            throw rootAPIException;
        }
        //notify state change
        presenter.postPollState(!presenter.lastMessageDuplicate);
    }
}
