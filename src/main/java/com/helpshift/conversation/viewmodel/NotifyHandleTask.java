/*
 * Runs on the UI side for ConversationObserver and calls the refresh listener unless detach has
 * already cleared it.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class NotifyHandleTask extends Task {
    final ConversationObserver observer;

    NotifyHandleTask(ConversationObserver conversationObserver) {
        observer = conversationObserver;
    }

    @Override
    public final void run() {
        if(observer.handle != null) {
            observer.handle.onRefresh();
        }
    }
}
