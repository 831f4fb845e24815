/*
 * Task that calls hideConversation on its controller when run; run is synchronized on the task
 * instance.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.Task;

class HideConversationTask extends Task {
    final ConversationController listener;

    HideConversationTask(ConversationController conversationController) {
        this.listener = conversationController;
    }

    @Override
    public final synchronized void run() {
        this.listener.hideConversation();
    }
}
