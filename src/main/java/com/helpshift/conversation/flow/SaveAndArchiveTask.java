/*
 * Sends an AcceptedReviewMessage and, when that succeeds, completes the paired
 * ReviewRequestMessage through the manager's platform. A CONVERSATION_ARCHIVED error moves the
 * conversation to ARCHIVED. Other API errors mark the request failed and are rethrown.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.message.AcceptedReviewMessage;
import com.helpshift.conversation.message.ReviewRequestMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;

public class SaveAndArchiveTask extends Task {

    final ConversationManager manager;
    final AcceptedReviewMessage action;
    final Conversation conversation;
    final ReviewRequestMessage state;

    public SaveAndArchiveTask(final ConversationManager manager, final AcceptedReviewMessage action,
                final Conversation conversation, final ReviewRequestMessage state) {
        super();
        this.manager = manager;
        this.action = action;
        this.conversation = conversation;
        this.state = state;
    }

    @Override
    public final void run() {
        try {
            action.send(manager.userProfile, conversation);
            // complete runs only after send returns, so a send that throws leaves the request
            // uncompleted.
            state.complete(manager.platform);
        } catch (RootAPIException ex) {
            // In this case the request is neither completed nor flagged as failed.
            if (ex.exceptionType == ErrorCode.CONVERSATION_ARCHIVED) {
                ConversationStatus status = ConversationStatus.ARCHIVED;
                manager.updateState(conversation, status);
            } else {
                // The failed flag is set before the rethrow, so it holds even though the exception
                // propagates.
                state.setFailed(true);
                throw ex;
            }
        }
    }

}
