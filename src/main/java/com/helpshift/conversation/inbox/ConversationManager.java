/*
 * Gives out one ConversationController per user profile and clears out stale pre-issues.
 * getCurrentConversation keeps a cache that holds only the current profile's controller.
 * getConversation returns the cached controller or builds a new one that is not cached.
 * resetPreissues goes through every stored user and deletes old pre-issues that never reached the
 * server. Old pre-issues that did reach the server and are still in progress or unknown are reset
 * there by a ResetPreissueTask. Every public method is synchronized on the manager, so cache
 * lookups and resets run one at a time.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;
import com.helpshift.user.UserStore;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.RetryTypes;
import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.HSLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConversationManager {

    /**
     * Keyed by user profile id. It holds at most one entry, because the only insertion, in
     * getCurrentConversation, clears the map first.
     */
    private Map<Long, ConversationController> conversationCache;
    private final Platform user;
    private final Domain api;
    private final UserStore settings;

    public ConversationManager(Platform user, Domain api, UserStore settings) {
        this.conversationCache = new HashMap();
        this.user = user;
        this.api = api;
        this.settings = settings;
    }

    private ConversationController createConversation(UserProfile userProfile) {
        return new ConversationController(this.user, this.api, userProfile);
    }

    public final synchronized ConversationController getCurrentConversation() {
        UserProfile userProfile = settings.getCurrentProfile();
        ConversationController conversation = this.conversationCache.get(userProfile.id);
        if (conversation == null) {
            conversation = this.createConversation(userProfile);
            // Registration with the retry scheduler happens only when a controller is created
            // here, not on a cache hit, so each cached controller is registered once.
            conversation.domain.retryScheduler.register(RetryTypes.Type.CONVERSATION, conversation);
            // Observes the user profile only while its sync is still pending.
            if (!conversation.userProfile.synced) {
                conversation.userProfile.addObserver(conversation.userSyncObserver);
            }
            // Clearing first means a switch of current profile replaces the old user's controller
            // instead of adding to the cache.
            this.conversationCache.clear();
            this.conversationCache.put(userProfile.id, conversation);
        }
        return conversation;
    }

    public final synchronized ConversationController getConversation(UserProfile userProfile) {
        // A null profile gives null, and resetConversation and resetPreissues check for that
        // before using the result.
        if (userProfile == null) {
            return null;
        }
        ConversationController controller = this.conversationCache.get(userProfile.id);
        // On a miss, the new controller is not cached, not registered for retries and not
        // observing the profile, so repeated calls for a non-current user return different
        // instances.
        return controller == null ? this.createConversation(userProfile) : controller;
    }

    public final synchronized void resetConversation(UserProfile userProfile) {
        ConversationController conversation = getConversation(userProfile);
        if (conversation != null) {
            // For a profile other than the current one, this resets a freshly built controller,
            // not a cached one.
            conversation.reset();
            long id = conversation.userProfile.id;
            // The meta store entry is removed by the user profile's id, not by a conversation's
            // local id.
            conversation.metaStore.removeConversation(id);
        }
    }

    public final synchronized void resetPreissues() {
        List<UserProfile> allUsers = this.api.userRepository.getAllUsers();

        // no point in checking when no user exists yet
        if (ListUtils.isEmpty(allUsers)) {
            return;
        }

        for (UserProfile userProfile : allUsers) {
            ConversationController conversation = getConversation(userProfile);
            // getConversation returns null only for a null profile, so this skips null entries in
            // the user list.
            if (conversation == null)
                continue;

            HSLogger.debug("Helpshift_ConvInboxDM", "Starting preissues reset.", (Throwable) null, (LogParam[]) null);
            List<Conversation> userConversations = conversation.conversationStore.getConversations(userProfile.id);
            if (userConversations == null || userConversations.size() == 0) {
                continue;
            }

            // The stored interval is taken as seconds and turned into milliseconds. If the key is
            // missing, 0 comes back and the max raises it to the minimum. For example, a stored
            // 3600 that is above the minimum gives 3,600,000 ms.
            final long clearThreshold =
                    Math.max(conversation.sdkConfig.keyValueStore.getLong("preissueResetInterval", 0L), AppSettings.MIN_PREISSUE_RESET_INTERVAL) * 1000L;
            Iterator<Conversation> conversationIterator = userConversations.iterator();
            while (conversationIterator.hasNext()) {
                Conversation nextConversation = conversationIterator.next();
                if (!nextConversation.isPreIssue())
                    continue;

                long lastSync = nextConversation.lastSyncTime;
                // Elapsed milliseconds since the last sync are compared with the threshold. A
                // pre-issue exactly at the threshold counts as old.
                boolean olderThanThreshold = (System.currentTimeMillis() - lastSync) >= clearThreshold;
                if (!olderThanThreshold)
                    continue;

                // With no pre-conversation server id and no server id, the pre-issue never reached
                // the backend, so it is only deleted locally and listeners are told the list
                // changed.
                if (CommonUtils.isEmpty(nextConversation.preConversationServerId) && CommonUtils.isEmpty(nextConversation.serverId)) {
                    HSLogger.debug("Helpshift_ConvInboxDM", "Deleting offline preissue : " + nextConversation.localId, (Throwable) null,
                            (LogParam[]) null);
                    conversation.conversationStore.deleteConversation(nextConversation.localId);
                    conversation.onConversationsChanged();
                } else if (ConversationHelper.isInProgressState(nextConversation.state) || nextConversation.state == ConversationStatus.UNKNOWN) {
                    // prepareForReset runs on this thread before the network reset is queued, so
                    // the controller is prepared before the background task can start.
                    conversation.prepareForReset(nextConversation);
                    conversation.domain.runParallel(new ResetPreissueTask(conversation, nextConversation, userProfile));
                }

            }
        }

    }
}
