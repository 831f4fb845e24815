/*
 * Task that runs the given function and then removes the conversation's local id from the
 * controller's activeConversationIds set.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.IconDisabledKeyFunction;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

class RemoveConversationTask extends Task {
    final ConversationController store;
    final IconDisabledKeyFunction task;

    final Conversation conversation;

    RemoveConversationTask(ConversationController store, IconDisabledKeyFunction task, Conversation conversation) {
        this.store = store;
        this.task = task;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        try {
            // syncLock is a static lock on ConversationController, so this function runs one at a
            // time with every other block holding that lock across all controllers.
            synchronized (ConversationController.syncLock) {
                this.task.apply();
            }
        } finally {
            // Being in the finally block means the id is removed even when apply throws.
            this.store.activeConversationIds.remove(this.conversation.localId);
        }
    }
}
