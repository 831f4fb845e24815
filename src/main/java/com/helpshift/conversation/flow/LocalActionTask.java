/*
 * Wraps one UnsupportedInputMessage send as a Task, using the manager's user profile.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.UnsupportedInputMessage;
import com.helpshift.conversation.flow.model.Conversation;

class LocalActionTask extends Task {

    final ConversationManager manager;
    final UnsupportedInputMessage action;
    final Conversation conversation;

    LocalActionTask(final ConversationManager manager, final UnsupportedInputMessage action, final Conversation conversation) {

        this.manager = manager;
        this.action = action;
        this.conversation = conversation;
    }

    @Override
    public final void run() {

        // Failures from send are not handled here and reach the runner.
        action.send(manager.userProfile, conversation);

    }

}
