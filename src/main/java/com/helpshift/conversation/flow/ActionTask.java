/*
 * Wraps one FollowupRejectedMessage send as a Task. The constructor captures the manager, the
 * message and the conversation, and run sends the message with the manager's user profile.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.message.FollowupRejectedMessage;
import com.helpshift.conversation.flow.model.Conversation;

class ActionTask extends Task {

    final ConversationManager manager;
    final FollowupRejectedMessage action;
    final Conversation conversation;

    ActionTask(final ConversationManager manager, final FollowupRejectedMessage action, final Conversation conversation) {
        super();
        this.manager = manager;
        this.action = action;
        this.conversation = conversation;
    }

    @Override
    public final void run() {

        // Nothing is caught here, so any exception from send reaches whoever runs the task.
        action.send(manager.userProfile, conversation);

    }

}
