/*
 * Wraps one FollowupAcceptedMessage send as a Task, using the user profile held by the manager.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.FollowupAcceptedMessage;
import com.helpshift.conversation.flow.model.Conversation;

class ConversationActionTask extends Task {

    final ConversationManager manager;
    final FollowupAcceptedMessage action;
    final Conversation conversation;

    ConversationActionTask(final ConversationManager manager, final FollowupAcceptedMessage action, final Conversation conversation) {

        this.manager = manager;
        this.action = action;
        this.conversation = conversation;
    }

    @Override
    public final void run() {

        // Exceptions from send are not caught and reach the task runner.
        action.send(manager.userProfile, conversation);

    }

}
