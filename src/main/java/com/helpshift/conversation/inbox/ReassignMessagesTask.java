/*
 * Task that loads every stored conversation of the controller's user and sets its userLocalId to
 * that user's id on the loaded object. For each one with pending messages in the store, it asks
 * persistence to sync them, passing false.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

class ReassignMessagesTask extends Task {
    final ConversationController store;

    ReassignMessagesTask(ConversationController store) {
        this.store = store;
    }

    @Override
    public final void run() {
        for (Conversation conversation : this.store.conversationStore.getConversations(this.store.userProfile.id)) {
            conversation.userLocalId = this.store.userProfile.id;
            if (this.store.conversationStore.hasPendingMessages(conversation.localId)) {
                this.store.persistence.syncPendingMessages(conversation, false);
            }
        }
    }
}
