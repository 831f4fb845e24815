// Stand-in for the support SDK's core (helpers over conversations and their messages: ordering by
// time, whether a state still waits on the agent or has ended, the latest conversation, the
// messages each stored conversation holds), which no registry serves.
package com.helpshift.conversation;

import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.model.ConversationStatus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationHelper {
    /** Oldest first; messages of the same time keep their order. */
    public static void sortMessages(List<? extends ConversationMessage> messages) {
        Collections.sort(messages, new Comparator<ConversationMessage>() {
            @Override
            public int compare(ConversationMessage a, ConversationMessage b) {
                return Long.compare(a.createdAt, b.createdAt);
            }
        });
    }

    /** Whether the conversation waits on the agent (not resolved, rejected or closed). */
    public static boolean isInProgressState(ConversationStatus status) {
        return status == ConversationStatus.WAITING_FOR_AGENT;
    }

    /** The one created last. */
    public static Conversation pickLatest(List<Conversation> conversations) {
        Conversation latest = null;
        for (Conversation conversation : conversations) {
            if (latest == null || conversation.epochCreatedAtTime >= latest.epochCreatedAtTime) {
                latest = conversation;
            }
        }
        return latest;
    }

    /** Oldest first, by creation time. */
    public static void sortConversations(List<Conversation> conversations) {
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(a.epochCreatedAtTime, b.epochCreatedAtTime);
            }
        });
    }

    /** Whether the conversation has ended (resolved, rejected or archived). */
    public static boolean isClosedStatus(ConversationStatus status) {
        return status == ConversationStatus.RESOLUTION_ACCEPTED || status == ConversationStatus.REJECTED
                || status == ConversationStatus.ARCHIVED;
    }

    /** How many messages the store holds for each conversation. */
    public static java.util.Map<Long, Integer> getMessageCounts(com.helpshift.conversation.store.ConversationStore store, List<Long> ids) {
        java.util.Map<Long, Integer> counts = new java.util.HashMap<>();
        for (Long id : ids) {
            counts.put(id, store.getMessagesForConversation(id).size());
        }
        return counts;
    }
}
