package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.Task;

/**
 * Carries the arguments of a conversation's notification so the platform call runs off the caller's thread.
 */
class SubmitMessageTask extends Task {
    final ConversationController store;
    final Long conversationId;

    final String body;
    final int type;

    final String extra;
    final boolean flag;

    SubmitMessageTask(ConversationController store, Long conversationId, String body, int type, String extra, boolean flag) {
        this.store = store;
        this.conversationId = conversationId;
        this.body = body;
        this.type = type;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Arguments are handed over unchanged in the order they were given.
        this.store.platform.showNotification(this.conversationId, this.body, this.type, this.extra, this.flag);
    }
}
