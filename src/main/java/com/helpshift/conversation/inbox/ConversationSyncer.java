/*
 * Saves conversations from a sync under one user. Every conversation in the updated and added sets
 * gets its userLocalId changed in place to this syncer's user profile id. Both sets are then saved
 * through the platform's conversation store with the same action-queue map, the updated set first.
 * Stamping happens before either save, so each stored row carries the owner's id.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.flow.ActionQueues;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConversationSyncer {
    public Platform platform;
    private Domain api;
    public UserProfile userProfile;
    public ConversationManager conversationManager;

    public ConversationSyncer(Platform platform, Domain api, UserProfile userProfile, ConversationManager conversationManager) {
        this.platform = platform;
        this.api = api;
        this.userProfile = userProfile;
        this.conversationManager = conversationManager;
    }

    public final void saveSyncedConversations(Set<Conversation> updatedConversations, Set<Conversation> addedConversations, Map<Long, ActionQueues> actionQueuesLongMap) {
        // Raw iterators need casts, and the stamping changes the caller's Conversation objects,
        // not copies of them.
        Iterator conversationIterator = updatedConversations.iterator();
        while (conversationIterator.hasNext()) {
            ((Conversation) conversationIterator.next()).userLocalId = this.userProfile.id;
        }
        conversationIterator = addedConversations.iterator();
        while (conversationIterator.hasNext()) {
            ((Conversation) conversationIterator.next()).userLocalId = this.userProfile.id;
        }
        // Copies into lists because the store takes List arguments.
        this.platform.getConversationStore().saveConversations(new ArrayList(updatedConversations), actionQueuesLongMap);
        // The same action-queue map goes to both calls, so it must cover the local ids of both the
        // updated and the added conversations.
        this.platform.getConversationStore().saveConversations(new ArrayList(addedConversations), actionQueuesLongMap);
    }
}
