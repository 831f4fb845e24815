/*
 * Task that hands the conversation's details to the platform's updateConversation when run.
 * details is read at run time, not when the task is built.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

class UpdateConversationTask extends Task {
    final ConversationController store;
    final Conversation conversation;


    UpdateConversationTask(ConversationController store, Conversation conversation) {
        this.store = store;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        this.store.platform.updateConversation(this.conversation.details);
    }
}
