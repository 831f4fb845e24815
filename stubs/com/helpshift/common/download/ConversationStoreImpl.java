// Stand-in for the support SDK's core (its conversation store, a database on the device), which no
// registry serves: conversations and their messages kept in memory while the app runs, each given
// a local id when first saved; a conversation by its local id is the one held (the conversation
// screen's presenter shows it), and a row once the screen shows it (a page of older messages). A user's conversations are read back as a database reads rows: new
// objects with the stored fields and no messages (those are read on their own), so a reader that
// fills or cuts their messages changes no one else's. The server id asked for a user is the
// history's cursor: that of the user's oldest conversation.
package com.helpshift.common.download;

import android.content.Context;

import com.helpshift.conversation.flow.ActionQueues;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.store.ConversationStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationStoreImpl implements ConversationStore {
    final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    final Map<Long, ConversationMessage> messages = new LinkedHashMap<>();
    final Map<Long, Long> lastRead = new HashMap<>();
    long nextConversationId = 1;
    long nextMessageId = 1;

    public ConversationStoreImpl(Context context) {
    }

    @Override
    public synchronized List<Conversation> getConversations(long userId) {
        List<Conversation> found = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (conversation.userLocalId != null && conversation.userLocalId == userId) {
                found.add(row(conversation));
            }
        }
        return found;
    }

    /** A new conversation with the stored one's fields and no messages. */
    static Conversation row(Conversation stored) {
        Conversation row = new Conversation(stored.serverId, null);
        row.messages.clear();
        try {
            for (java.lang.reflect.Field field : Conversation.class.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(row, field.get(stored));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    @Override
    public synchronized void saveConversation(Conversation conversation) {
        if (conversation.localId == null) {
            conversation.localId = nextConversationId++;
        }
        conversations.put(conversation.localId, conversation);
        for (ConversationMessage message : new ArrayList<>(conversation.messages)) {
            message.conversationLocalId = conversation.localId;
            saveMessage(message);
        }
    }

    @Override
    public synchronized void deleteConversation(long localId) {
        conversations.remove(localId);
        deleteMessages(localId);
    }

    @Override
    public void deleteConversationRecord(Conversation conversation) {
        deleteConversation(conversation.localId);
    }

    @Override
    public synchronized void deleteConversations(List<Conversation> list) {
        for (Conversation conversation : list) {
            deleteConversation(conversation.localId);
        }
    }

    /** No refresh date is stored for any domain: a refresh drops no message. */
    @Override
    public String getStoredDate(String domain) {
        return null;
    }

    @Override
    public synchronized String getServerId(long userId) {
        Conversation oldest = null;
        for (Conversation conversation : conversations.values()) {
            if (conversation.userLocalId != null && conversation.userLocalId == userId && conversation.serverId != null
                    && (oldest == null || conversation.epochCreatedAtTime < oldest.epochCreatedAtTime)) {
                oldest = conversation;
            }
        }
        return oldest == null ? null : oldest.serverId;
    }

    @Override
    public synchronized void saveConversations(List<Conversation> list, Map<Long, ActionQueues> actions) {
        for (Conversation conversation : list) {
            saveConversation(conversation);
        }
    }

    @Override
    public synchronized void saveMessages(List<ConversationMessage> list) {
        for (ConversationMessage message : list) {
            saveMessage(message);
        }
    }

    @Override
    public synchronized void saveMessage(ConversationMessage message) {
        if (message.localId == null) {
            message.localId = nextMessageId++;
        }
        messages.put(message.localId, message);
    }

    @Override
    public synchronized List<ConversationMessage> getMessages(long conversationId, MessageType messageType) {
        List<ConversationMessage> found = new ArrayList<>();
        for (ConversationMessage message : getMessagesForConversation(conversationId)) {
            if (message.messageType == messageType) {
                found.add(message);
            }
        }
        return found;
    }

    /** The messages of each conversation not read yet (shown as delivered, not as read). */
    @Override
    public synchronized Map<Long, Integer> getUnreadCounts(List<Long> ids) {
        Map<Long, Integer> counts = new HashMap<>();
        for (Long id : ids) {
            int count = 0;
            for (ConversationMessage message : getMessagesForConversation(id)) {
                count += !message.fromUser && message.deliveryState != 1 ? 1 : 0;
            }
            counts.put(id, count);
        }
        return counts;
    }

    @Override
    public Map<Long, Integer> getUnreadCountsByTags(List<Long> ids, String[] tags) {
        return getUnreadCounts(ids);
    }

    @Override
    public synchronized Conversation getConversationByUuid(String uuid) {
        for (Conversation conversation : conversations.values()) {
            if (uuid != null && (uuid.equals(conversation.serverId) || uuid.equals(conversation.preConversationServerId))) {
                return conversation;
            }
        }
        return null;
    }

    @Override
    public synchronized Conversation getConversationByLocalId(String id) {
        return conversations.get(Long.valueOf(id));
    }

    @Override
    public synchronized void updateConversation(Conversation conversation) {
        if (conversation.localId != null) {
            conversations.put(conversation.localId, conversation);
        }
    }

    @Override
    public synchronized ConversationMessage getMessageByLocalId(String localId) {
        return messages.get(Long.valueOf(localId));
    }

    /** The messages of these conversations (by the conversations' local ids, as the fetcher asks). */
    @Override
    public synchronized List<ConversationMessage> getMessagesByIds(List<Long> ids) {
        List<ConversationMessage> found = new ArrayList<>();
        for (Long id : ids) {
            found.addAll(getMessagesForConversation(id));
        }
        return found;
    }

    @Override
    public synchronized void setLastRead(Long messageId, long conversationId) {
        lastRead.put(conversationId, messageId);
    }

    @Override
    public synchronized void markPreissue(Conversation preIssue) {
        preIssue.issueType = "preissue";
        updateConversation(preIssue);
    }

    @Override
    public synchronized void deleteMessages(long id) {
        messages.values().removeIf(message -> message.conversationLocalId != null && message.conversationLocalId == id);
    }

    @Override
    public synchronized boolean hasPendingMessages(long id) {
        for (ConversationMessage message : getMessagesForConversation(id)) {
            if (message.fromUser && message.serverId == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized Conversation getConversation(Long id) {
        Conversation held = conversations.get(id);
        // Once the screen shows it (its messages observed), a read is a row, as a page of it must be.
        return held == null || held.messages.observer == null ? held : row(held);
    }

    @Override
    public synchronized Long getLastReadId(long id) {
        return lastRead.get(id);
    }

    @Override
    public synchronized List<ConversationMessage> getMessagesForConversation(long id) {
        List<ConversationMessage> found = new ArrayList<>();
        for (ConversationMessage message : messages.values()) {
            if (message.conversationLocalId != null && message.conversationLocalId == id) {
                found.add(message);
            }
        }
        return found;
    }

    @Override
    public synchronized void clear() {
        conversations.clear();
        messages.clear();
    }
}
