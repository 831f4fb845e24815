/*
 * Sends a ConfirmationAcceptedMessage for a conversation as a Task. A RootAPIException of type
 * CONVERSATION_ARCHIVED is absorbed by moving the conversation to ARCHIVED through the manager.
 * Any other RootAPIException is rethrown to the runner.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.message.ConfirmationAcceptedMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;

class ArchiveTask extends Task {

    final ConversationManager manager;
    final ConfirmationAcceptedMessage action;
    final Conversation conversation;

    ArchiveTask(final ConversationManager manager, final ConfirmationAcceptedMessage action,
                final Conversation conversation) {
        super();
        this.manager = manager;
        this.action = action;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        try {
            action.send(manager.userProfile, conversation);
        } catch (RootAPIException ex) {

            // This branch ends the task normally, so the runner sees success even though the send
            // was refused.
            if (ex.exceptionType == ErrorCode.CONVERSATION_ARCHIVED) {
                ConversationStatus status = ConversationStatus.ARCHIVED;
                manager.updateState(conversation, status);
            } else {
                throw ex;
            }

        }
    }

}
