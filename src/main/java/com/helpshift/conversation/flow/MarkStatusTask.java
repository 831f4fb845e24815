/*
 * A Task whose run only calls the manager's submitCsat for the stored conversation. Any failure
 * reaches the runner.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

public class MarkStatusTask extends Task {

    final ConversationManager manager;
    final Conversation conversation;

    public MarkStatusTask(final ConversationManager conversationManager, final Conversation conversation) {
        this.manager = conversationManager;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        manager.submitCsat(conversation);
    }
}
