package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.flow.ActionQueues;
import com.helpshift.conversation.flow.ConversationOperations;
import com.helpshift.conversation.flow.model.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Writes a sync result to storage under the current user.
 */
public class ConversationSyncer {
    public Platform user;
    private Domain api;
    public UserProfile settings;
    public ConversationOperations store;

    public ConversationSyncer(Platform user, Domain api, UserProfile settings, ConversationOperations store) {
        this.user = user;
        this.api = api;
        this.settings = settings;
        this.store = store;
    }

    /**
     * Both sets are stamped with the current user's id before saving so stored rows belong to that
     * user.
     */
    public final void syncConversations(Set<Conversation> updatedConversations, Set<Conversation> deletedConversations, Map<Long, ActionQueues> actionQueuesLongMap) {
        Iterator conversationIterator = updatedConversations.iterator();
        while (conversationIterator.hasNext()) {
            ((Conversation) conversationIterator.next()).userLocalId = this.settings.id;
        }
        conversationIterator = deletedConversations.iterator();
        while (conversationIterator.hasNext()) {
            ((Conversation) conversationIterator.next()).userLocalId = this.settings.id;
        }
        // Saves before deletes; copies into lists because the store takes List arguments.
        this.user.getConversationStore().saveConversations(new ArrayList(updatedConversations), actionQueuesLongMap);
        this.user.getConversationStore().deleteConversations(new ArrayList(deletedConversations));
    }
}
