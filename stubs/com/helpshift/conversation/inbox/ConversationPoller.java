// Stand-in for the support SDK's core (the poller that keeps the user's conversations in step with
// the help-desk server, and the read receipts of the messages the user has seen), which no
// registry serves. A poll fetches the current user's conversations and merges each into the one
// the device holds, as the SDK merges a synced conversation: a message the device has (by its
// server id, or the user's own not yet known to the server, by its text) takes the server's copy,
// any other joins the conversation, in time order. The agent's messages the user has not read are
// the unread count the shell hears. Reading a conversation stamps its agent messages read and
// tells the server when (a PUT of read_at to the conversation's messages).
package com.helpshift.conversation.inbox;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.PutRequestNetwork;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.domain.network.ValidatingNetwork;
import com.helpshift.common.domain.parsing.ResponseParser;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ConversationPoller {
    final HelpshiftCore core;
    final ConversationController controller;
    final ResponseParser parser = new ResponseParser();

    public ConversationPoller(HelpshiftCore core, ConversationController controller) {
        this.core = core;
        this.controller = controller;
    }

    /** Fetches the current user's conversations and merges them into those the device holds. */
    public void poll() {
        HashMap<String, String> params = NetworkDataProvider.getUserRequestData(core.getUserStore().getCurrentProfile());
        HttpResponse response = core.network("/conversations/updates/").makeRequest(new RequestContext(params));
        List<Conversation> remote = parser.parseConversations(response.responseBody);
        synchronized (controller.userDataStore) {
            for (Conversation conversation : remote) {
                for (Conversation local : controller.userDataStore.conversations) {
                    if (conversation.serverId.equals(local.serverId)) {
                        mergeMessages(local, conversation.messages);
                    }
                }
            }
        }
        core.getPlatform().getKeyValueStore().set("unread_count", getUnreadCount());
    }

    static void mergeMessages(Conversation conversation, List<ConversationMessage> messages) {
        for (ConversationMessage message : messages) {
            ConversationMessage existing = null;
            for (ConversationMessage held : conversation.messages) {
                if (message.serverId.equals(held.serverId)
                        || held.serverId == null && held.fromUser && message.fromUser && message.body.equals(held.body)) {
                    existing = held;
                    break;
                }
            }
            if (existing != null) {
                existing.merge(message);
            } else {
                conversation.messages.add(message);
            }
        }
        Collections.sort(conversation.messages, new Comparator<ConversationMessage>() {
            @Override
            public int compare(ConversationMessage a, ConversationMessage b) {
                return Long.compare(a.createdAt, b.createdAt);
            }
        });
    }

    /** The agent's messages the user has not read, in all the conversations held. */
    public int getUnreadCount() {
        int unread = 0;
        synchronized (controller.userDataStore) {
            for (Conversation conversation : controller.userDataStore.conversations) {
                for (ConversationMessage message : conversation.messages) {
                    if (!message.fromUser && message.deliveryState != 1) {
                        unread++;
                    }
                }
            }
        }
        return unread;
    }

    /** Stamps the conversation's unread agent messages read now and sends the read receipt. */
    public void markMessagesAsRead(Conversation conversation) {
        List<ConversationMessage> read = new ArrayList<>();
        String readAt = DateFormatter.getCurrentTime(core.getPlatform()).first;
        synchronized (controller.userDataStore) {
            for (ConversationMessage message : conversation.messages) {
                if (!message.fromUser && message.deliveryState != 1) {
                    message.readAt = readAt;
                    message.deliveryState = 1;
                    read.add(message);
                }
            }
        }
        if (read.isEmpty()) {
            return;
        }
        HashMap<String, String> params = NetworkDataProvider.getUserRequestData(core.getUserStore().getCurrentProfile());
        params.put("read_at", readAt);
        params.put("md_state", "read");
        new GuardedNetwork(new ValidatingNetwork(new SdkNetwork(new PutRequestNetwork(
                "/issues/" + conversation.serverId + "/messages/", core.getDomain(), core.getPlatform()),
                core.getPlatform()))).makeRequest(new RequestContext(params));
    }
}
