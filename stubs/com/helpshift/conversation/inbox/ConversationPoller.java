// Stand-in for the support SDK's core (the poller that keeps the user's conversations in step with
// the help-desk server), which no registry serves. A poll fetches the current user's
// conversations; the SDK's message engine (flow.ConversationManager) merges each into the one the
// controller holds (or else the conversation store; one the device doesn't hold yet is stored as it
// came); an answer that holds back older messages sets the history sync's marker; and
// its unread count, over the user's conversations, is the count the shell hears. Reading a
// conversation is the engine's too: it stamps the agent's messages read and sends the receipt, as
// it does for the messages a poll brings to a conversation an open screen shows.
package com.helpshift.conversation.inbox;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.parsing.ResponseParser;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.MessageBatch;
import com.helpshift.conversation.store.ConversationStore;
import com.helpshift.user.UserProfile;

public class ConversationPoller {
    final HelpshiftCore core;
    final ResponseParser parser = new ResponseParser();

    public ConversationPoller(HelpshiftCore core) {
        this.core = core;
    }

    ConversationManager engine(UserProfile user) {
        return new ConversationManager(core.getPlatform(), core.getDomain(), user);
    }

    /** Fetches the current user's conversations and merges them into those the device holds. */
    public void poll() {
        UserProfile user = core.getUserStore().getCurrentProfile();
        HttpResponse response = core.network("/conversations/updates/")
                .makeRequest(new RequestContext(NetworkDataProvider.getUserRequestData(user)));
        MessageBatch batch = parser.parseConversationHistory(response.responseBody);
        ConversationManager engine = engine(user);
        ConversationStore store = core.getPlatform().getConversationStore();
        long now = System.currentTimeMillis();
        for (Conversation conversation : batch.messages) {
            Conversation local = held(conversation.getName());
            if (local == null) {
                local = store.getConversationByUuid(conversation.getName());
            }
            if (local == null) {
                conversation.userLocalId = user.id;
                conversation.lastSyncTime = now;
                store.saveConversation(conversation);
            } else {
                engine.mergeConversation(local, conversation, true, null);
                local.lastSyncTime = now;
                store.saveConversation(local);
                // An open screen shows the messages merged: they are read, as its view model reads those it opens with.
                com.helpshift.conversation.flow.ConversationPresenter shown =
                        core.getDomain().conversations.getController().getPresenter(local.localId);
                if (shown != null && shown.hasActiveView()) {
                    engine.markMessagesAsRead(shown.getCurrent());
                }
            }
        }
        if (batch.hasMore) {
            // The history sync's marker that the server holds more than the device.
            core.getPlatform().getConversationMetaStore().setArchived(user.id, true);
        }
        core.countUnread();
    }

    /** The conversation the controller holds (the one a screen shows) with this server id. */
    Conversation held(String serverId) {
        ConversationController controller = core.getDomain().conversations.getController();
        synchronized (controller.userDataStore) {
            for (Conversation conversation : controller.userDataStore.conversations) {
                if (serverId.equals(conversation.getName())) {
                    return conversation;
                }
            }
        }
        return null;
    }

    /** The engine's unread count over the user's conversations. */
    public int getUnreadCount(UserProfile user) {
        ConversationManager engine = engine(user);
        int unread = 0;
        for (Conversation conversation : core.getPlatform().getConversationStore().getConversations(user.id)) {
            unread += engine.getUnreadCount(conversation);
        }
        return unread;
    }

    /**
     * The engine marks the conversation's agent messages read and sends the read receipt, for a
     * conversation the server knows (the receipt goes to its id).
     */
    public void markMessagesAsRead(Conversation conversation) {
        ConversationManager engine = engine(core.getUserStore().getCurrentProfile());
        if (com.helpshift.conversation.filter.ConversationFilters.create(engine).matches(conversation)) {
            engine.markMessagesAsRead(conversation);
        }
    }
}
