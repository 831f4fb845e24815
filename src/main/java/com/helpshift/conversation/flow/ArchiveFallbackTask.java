/*
 * Sends a ConfirmationRejectedMessage for a conversation as a Task and turns one server error into
 * a local state change. When send throws a RootAPIException of type CONVERSATION_ARCHIVED, the
 * manager sets the conversation to ARCHIVED and the task ends normally. Every other
 * RootAPIException is rethrown unchanged.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.message.ConfirmationRejectedMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;

class ArchiveFallbackTask extends Task {

    final ConversationManager manager;
    final ConfirmationRejectedMessage action;
    final Conversation conversation;

    ArchiveFallbackTask(final ConversationManager manager,
                        final ConfirmationRejectedMessage action,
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

            // The archived error counts as an outcome, not a failure: after the state update the
            // task returns without an exception.
            if (ex.exceptionType == ErrorCode.CONVERSATION_ARCHIVED) {
                ConversationStatus status = ConversationStatus.ARCHIVED;
                manager.updateState(conversation, status);
            } else {
                throw ex;
            }
        }

    }

}
