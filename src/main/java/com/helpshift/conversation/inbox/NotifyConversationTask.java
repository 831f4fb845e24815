/*
 * Task that fetches the controller's conversations when run and passes the result straight to the
 * callback, on the thread running the task.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.common.Callback;
import com.helpshift.common.domain.Task;

class NotifyConversationTask extends Task {
    final ConversationController store;
    final Callback callback;

    NotifyConversationTask(ConversationController store, Callback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.store.fetchConversations());
    }
}
