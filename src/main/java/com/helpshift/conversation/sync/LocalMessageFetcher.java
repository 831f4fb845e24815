package com.helpshift.conversation.sync;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.store.ConversationStore;
import com.helpshift.user.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads conversations of a user together with their messages from the local store.
 */
public class LocalMessageFetcher extends MessageFetcher {

    /**
     * Only its id is used, to select the conversations loaded from the store.
     */
    private UserProfile conversation;

    public LocalMessageFetcher(UserProfile conversation, ConversationStore store) {
        super(store);
        this.conversation = conversation;
    }

    /**
     * With an empty maxCreatedAt it loads the latest page; otherwise it loads the page preceding
     * the conversation created at maxCreatedAt, first filling that conversation with messages
     * older than minCreatedAt. The window counts messages, not conversations, and the result keeps
     * the sorted order with the cursor conversation last.
     */
    @Override
    public final List<Conversation> fetch(String maxCreatedAt, String minCreatedAt, long windowSize) {
        List<Conversation> conversations = store.getConversations(conversation.id.longValue());
        if (conversations.isEmpty()) {
            return new ArrayList<>();
        }
        ConversationHelper.sortConversations(conversations);
        // True when there is no cursor, which is the first page.
        boolean before = CommonUtils.isEmpty(maxCreatedAt);
        List<Conversation> result = new ArrayList<>();
        if (!before) {
            // remove everything after the cursor
            conversations = filterBeforeCursor(maxCreatedAt, conversations);
            if (!ListUtils.isEmpty(conversations)) {
                // fill the bottom conversation
                Conversation bottom = conversations.get(conversations.size() - 1);
                // Compares the raw createdAt strings, so the cursor conversation is found only on
                // an exact string match; otherwise bottom stays in the list and is handled like
                // the others.
                if (bottom.createdAt.equals(maxCreatedAt)) {
                    List<ConversationMessage> messages = store.getMessagesForConversation(bottom.localId.longValue());
                    // Messages older than minCreatedAt, at most windowSize of them, taken from the
                    // newest end.
                    messages = filterMessages(minCreatedAt, windowSize, messages);
                    if (!ListUtils.isEmpty(messages)) {
                        bottom.setMessages(messages);
                        result.add(bottom);
                        // Example: a window of 20 with 8 messages kept leaves 12 for earlier
                        // conversations.
                        windowSize -= messages.size();
                    }
                    // Removed even when it kept no messages, so it is not loaded a second time
                    // below.
                    conversations.remove(bottom);
                }
            }
        }
        // A full bottom conversation ends the page.
        if (windowSize < 1) {
            return result;
        }
        if (before) {
            int size = conversations.size();
            // On the first page the last conversation is kept even if hidden, and only earlier
            // ones are filtered by the hidden flag; a single conversation is kept as is.
            if (size > 1) {
                Conversation last = conversations.get(size - 1);
                List<Conversation> visible = filterVisible(conversations.subList(0, size - 1));
                visible.add(last);
                conversations = visible;
            }
        } else {
            conversations = filterVisible(conversations);
        }

        conversations = dropRejectedPreissue(conversations);
        if (before) {
            // On the first page the last closed conversation is taken before closed ones are
            // dropped and is appended after the open ones, so at most one closed conversation
            // shows; with a cursor, no closed conversation remains here.
            Conversation resolution = findLastResolved(conversations);
            conversations = filterOpen(conversations);
            if (resolution != null) {
                conversations.add(resolution);
            }
        } else {
            conversations = filterOpen(conversations);
        }

        // Chooses conversations from the end until their stored message counts reach the window.
        conversations = takeLatest(windowSize, conversations);

        // load messages
        List<Long> convIds = new ArrayList<>();
        Map<Long, Conversation> convMap = new HashMap<>();
        for (Conversation conversation : conversations) {
            convIds.add(conversation.localId);
            convMap.put(conversation.localId, conversation);
        }
        // One store query for all chosen conversations; messages whose conversation id is not in
        // the map are ignored.
        List<ConversationMessage> messages = store.getMessagesByIds(convIds);
        for (ConversationMessage message : messages) {
            if (convMap.containsKey(message.conversationLocalId)) {
                convMap.get(message.conversationLocalId).messages.add(message);
            }
        }

        // keep only the latest messages that fit into the window
        int total = 0;
        // Walks from the end of the list, the same direction takeLatest used, so the window is
        // spent there first.
        for (int i = conversations.size() - 1; i >= 0; i--) {
            Conversation conversation = conversations.get(i);
            // Example: window 10 with counts 5, 3, 4 from the start: 4 and 3 fit for a total of 7,
            // then 5 + 7 > 10, so the first conversation keeps only its last 3 messages.
            if (conversation.messages.size() + total > windowSize) {
                ConversationHelper.sortMessages(conversation.messages);
                List<ConversationMessage> remaining = new ArrayList<>(conversation.messages);
                conversation.messages.clear();
                // total is raised to the window here, so any older conversation keeps no messages.
                List<ConversationMessage> latest = remaining.subList(remaining.size() - (int) (windowSize - total), remaining.size());
                conversation.messages.addAll(latest);
                total += latest.size();
            } else {
                total += conversation.messages.size();
            }
        }

        // Inserted ahead of the cursor conversation, which therefore stays last.
        result.addAll(0, conversations);
        for (Conversation conversation : result) {
            ConversationHelper.sortMessages(conversation.messages);
        }
        return result;
    }

    /**
     * Uses per-conversation message counts from the store and stops once the running total reaches
     * the window, so the last conversation taken may overshoot it and is cut down by the trim in
     * fetch. Example: window 10 and counts 4, 3, 5 from the end give totals 4, 7, 12, so three
     * conversations are taken.
     */
    private List<Conversation> takeLatest(long windowSize, List<Conversation> conversations) {
        List<Long> convIds = new ArrayList<>();
        for (Conversation conversation : conversations) {
            convIds.add(conversation.localId);
        }
        Map<Long, Integer> unreadCounts = ConversationHelper.getMessageCounts(store, convIds);
        int total = 0;
        List<Conversation> filtered = new ArrayList<>();
        for (int i = conversations.size() - 1; i >= 0; i--) {
            Conversation conversation = conversations.get(i);
            int unreadCount = unreadCounts.get(conversation.localId);
            filtered.add(conversation);
            total += unreadCount;
            if (total >= windowSize) {
                break;
            }
        }
        // Restores the input order after collecting from the end.
        Collections.reverse(filtered);
        return filtered;
    }

    /**
     * Keeps the leading run of conversations created no later than the cursor time; the break
     * treats the list as ordered by epochCreatedAtTime ascending, so everything after the first
     * later one is dropped too.
     */
    private List<Conversation> filterBeforeCursor(String maxCreatedAt, List<Conversation> conversations) {
        if (ListUtils.isEmpty(conversations) || CommonUtils.isEmpty(maxCreatedAt)) {
            return conversations;
        }
        long createdAt = DateFormatter.getTimestamp(maxCreatedAt);
        List<Conversation> filtered = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (conversation.epochCreatedAtTime > createdAt) {
                break;
            }
            filtered.add(conversation);
        }
        return filtered;
    }

    private static List<Conversation> filterVisible(List<Conversation> conversations) {
        List<Conversation> filtered = new ArrayList<>();
        if (conversations.isEmpty()) {
            return filtered;
        }
        for (int i = 0, size = conversations.size(); i < size; i++) {
            Conversation conversation = conversations.get(i);
            if (!conversation.hidden) {
                filtered.add(conversation);
            }
        }
        return filtered;
    }

    /**
     * Drops a rejected conversation of issue type preissue only when the store counts no messages
     * for it; counts are fetched just for those ids, so every other conversation gets null and is
     * kept.
     */
    private List<Conversation> dropRejectedPreissue(List<Conversation> conversations) {
        List<Conversation> filtered = new ArrayList<>();
        if (conversations.isEmpty()) {
            return filtered;
        }
        List<Long> rejected = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (conversation.state == ConversationStatus.REJECTED
                    && "preissue".equals(conversation.issueType)) {
                rejected.add(conversation.localId);
            }
        }
        if (rejected.isEmpty()) {
            filtered.addAll(conversations);
            return filtered;
        }
        Map<Long, Integer> unreadCounts = ConversationHelper.getMessageCounts(store, rejected);
        for (Conversation conversation : conversations) {
            Integer undeleted = unreadCounts.get(conversation.localId);
            if (undeleted != null && undeleted == 0) {
                continue;
            }
            filtered.add(conversation);
        }
        return filtered;
    }

    /**
     * Keeps conversations whose state ConversationHelper does not treat as closed.
     */
    private static List<Conversation> filterOpen(List<Conversation> conversations) {
        List<Conversation> filtered = new ArrayList<>();
        if (conversations.isEmpty()) {
            return filtered;
        }
        for (Conversation conversation : conversations) {
            if (!ConversationHelper.isClosedStatus(conversation.state)) {
                filtered.add(conversation);
            }
        }
        return filtered;
    }

    /**
     * Returns the last closed conversation in list order, or null when there is none.
     */
    private static Conversation findLastResolved(List<Conversation> conversations) {
        if (ListUtils.isEmpty(conversations)) {
            return null;
        }
        Conversation result = null;
        for (Conversation conversation : conversations) {
            if (ConversationHelper.isClosedStatus(conversation.state)) {
                result = conversation;
            }
        }
        return result;
    }

}
