// Stand-in for the support SDK's core (the live connection that pushes a conversation's updates to
// its presenter while the settings allow web sockets), which no registry serves. The help-desk
// server stand-in has no socket: a subscription is kept, and the presenter gets its updates by sync.
package com.helpshift.conversation.flow;

public class ConversationController {
    /** Who hears the connection's state. */
    public interface Listener {
        void setLoading(boolean loading);
    }

    public volatile boolean connected;
    volatile Listener subscriber;
    volatile Long conversationId;

    public void subscribe(Listener listener, Long conversationId) {
        subscriber = listener;
        this.conversationId = conversationId;
    }

    public void unsubscribe() {
        subscriber = null;
        conversationId = null;
    }
}
