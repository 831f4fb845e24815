/*
 * Downloads a user's conversation history from the server in one request and merges it into the
 * local conversation store. A flag in the meta store gates each download and is overwritten with
 * the batch's hasMore value, so syncing stops once the server reports nothing more. Each remote
 * conversation is matched to a local one by server id, then by pre-issue server id, and merged
 * through the ConversationManager with one action queue per local conversation. Unmatched ones are
 * normalised, duplicates among them folded together, and all are saved through ConversationSyncer.
 */
package com.helpshift.conversation.sync;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.Network;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.domain.network.UserCheckNetwork;
import com.helpshift.common.domain.network.ValidatingNetwork;
import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.ActionQueues;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.model.MessageBatch;
import com.helpshift.conversation.inbox.ConversationDependencies;
import com.helpshift.conversation.inbox.ConversationSyncer;
import com.helpshift.conversation.store.ConversationMetaStore;
import com.helpshift.conversation.store.ConversationStore;
import com.helpshift.user.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistorySyncer {

    private ConversationStore store;
    private ConversationMetaStore metaStore;
    private ConversationDependencies requestFactory;
    private Domain apiClient;
    private ConversationSyncer syncHelper;
    private UserProfile conversation;
    private Platform session;

    /**
     * Builds its own request dependencies and syncer helper from the same session, domain and
     * user, so all of them work on one user's stores.
     */
    public HistorySyncer(Platform session, Domain apiClient,
                         UserProfile conversation, ConversationManager conversationManager) {
        this.session = session;
        this.apiClient = apiClient;
        this.conversation = conversation;
        this.store = session.getConversationStore();
        this.metaStore = session.getConversationMetaStore();
        requestFactory = new ConversationDependencies(session, apiClient, conversation);
        syncHelper = new ConversationSyncer(session, apiClient, conversation, conversationManager);
    }

    /**
     * Reads the archived flag stored for the user id; syncHistory rewrites it from each batch's
     * hasMore.
     */
    public final boolean isSyncEnabled() {
        return metaStore.isArchived(conversation.id);
    }

    /**
     * Synchronized, so two downloads on one syncer never overlap. Returns false only when syncing
     * is off or the user has no server id; after a successful download it returns true even if the
     * batch is empty or hasMore is false. A RootAPIException from the request is rethrown after
     * the auth check, before anything is stored.
     */
    public final synchronized boolean syncHistory() throws RootAPIException {
        if (!isSyncEnabled()) {
            return false;
        }
        // The stored server id is also the cursor sent with the request.
        String serverId = store.getServerId(conversation.id);
        if (CommonUtils.isEmpty(serverId)) {
            return false;
        }

        // download
        MessageBatch batch;
        try {
            // Each layer wraps the one built before it, leaving GuardedNetwork outermost; the
            // request is made on that outermost layer.
            PostNetwork baseNetwork = new PostNetwork("/conversations/history/",
                    requestFactory.domain, requestFactory.platform);
            UserCheckNetwork authNetwork = new UserCheckNetwork(baseNetwork);
            ValidatingNetwork headerNetwork = new ValidatingNetwork(authNetwork);
            SdkNetwork platformNetwork = new SdkNetwork(headerNetwork, requestFactory.platform);
            Network network = new GuardedNetwork(platformNetwork);
            HashMap<String, String> params = NetworkDataProvider.getUserRequestData(requestFactory.userProfile);
            params.put("cursor", serverId);
            HttpResponse response = network.makeRequest(new RequestContext(params));
            batch = requestFactory.platform.getResponseParser().parseConversationHistory(response.responseBody);
        } catch (RootAPIException e) {
            // Only the two auth error codes notify the authentication failure handler, but every
            // RootAPIException is rethrown, so neither the sync marker nor the store changes.
            if (e.errorCode == ErrorCode.INVALID_AUTH_TOKEN ||
                    e.errorCode == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                apiClient.authenticationFailureHandler.onAuthenticationFailure(conversation, e.errorCode);
            }
            throw e;
        }

        // update sync marker
        metaStore.setArchived(conversation.id.longValue(), batch.hasMore);

        // merge with the local conversations and persist
        List<Conversation> remoteConversations = batch.messages;
        // The sync marker is already written above, so an empty batch still updates it while
        // nothing is merged.
        if (!ListUtils.isEmpty(remoteConversations)) {
            Set<Conversation> updated = new HashSet<>();
            Map<Long, ActionQueues> queues = new HashMap<>();
            Set<Conversation> added = new HashSet<>();
            // Sorting is skipped for a single element; the folding loop below walks this order
            // from the end.
            if (remoteConversations.size() > 1) {
                ConversationHelper.sortConversations(remoteConversations);
            }
            List<Conversation> localConversations = syncHelper.platform.getConversationStore()
                    .getConversations(syncHelper.userProfile.id.longValue());
            List<Conversation> newConversations = new ArrayList<>();
            Map<String, Conversation> byServerId = new HashMap<>();
            Map<String, Conversation> byPreIssueId = new HashMap<>();
            // A local conversation with a server id is indexed only by it, never by its pre-issue
            // id, so a remote can reach it through the server id alone.
            for (Conversation local : localConversations) {
                if (!CommonUtils.isEmpty(local.serverId)) {
                    byServerId.put(local.serverId, local);
                    continue;
                }
                if (!CommonUtils.isEmpty(local.preConversationServerId)) {
                    byPreIssueId.put(local.preConversationServerId, local);
                }
            }
            for (Conversation remote : remoteConversations) {
                String remoteServerId = remote.serverId;
                String remotePreIssueId = remote.preConversationServerId;
                // Every remote, matched or not, is assigned to the current user.
                remote.userLocalId = syncHelper.userProfile.id;
                Conversation local;
                // Server id wins over pre-issue id; a remote matching neither becomes a new
                // conversation.
                if (byServerId.containsKey(remoteServerId)) {
                    local = byServerId.get(remoteServerId);
                } else if (byPreIssueId.containsKey(remotePreIssueId)) {
                    local = byPreIssueId.get(remotePreIssueId);
                } else {
                    local = null;
                }
                if (local != null) {
                    local.userLocalId = syncHelper.userProfile.id;
                    ActionQueues queue;
                    // Reuses the queue when an earlier remote in this batch already matched the
                    // same local conversation, so its actions accumulate.
                    if (queues.containsKey(local.localId)) {
                        queue = queues.get(local.localId);
                    } else {
                        queue = new ActionQueues();
                    }
                    // A pre-issue remote merges fully into a local pre-issue, but into a local
                    // full conversation only by its messages, and not at all when it has none; a
                    // non-pre-issue remote always merges fully.
                    if (remote.isPreIssue()) {
                        if (local.isPreIssue()) {
                            syncHelper.conversationManager.mergePreIssue(local, remote, false, queue);
                        } else if (!ListUtils.isEmpty(remote.messages)) {
                            syncHelper.conversationManager.mergeMessages(local, false, remote.messages, queue);
                        }
                    } else {
                        syncHelper.conversationManager.mergeConversation(local, remote, false, queue);
                    }
                    updated.add(local);
                    queues.put(local.localId, queue);
                    continue;
                }
                if (remote.isPreIssue()) {
                    // New pre-issues get the current time as last activity, and a pending
                    // resolution request on them is accepted at once.
                    remote.lastUserActivityTime = System.currentTimeMillis();
                    if (remote.state == ConversationStatus.RESOLUTION_REQUESTED) {
                        remote.state = ConversationStatus.RESOLUTION_ACCEPTED;
                    }
                }
                ConversationStatus status = remote.state;
                // Any of these four statuses marks the new conversation finished.
                if (status == ConversationStatus.RESOLUTION_ACCEPTED || status == ConversationStatus.RESOLUTION_REJECTED
                        || status == ConversationStatus.REJECTED || status == ConversationStatus.ARCHIVED) {
                    remote.finished = true;
                }
                // Example: state RESOLUTION_REQUESTED with autoAcceptResolution true becomes
                // RESOLUTION_ACCEPTED and finished.
                if (status != null && remote.autoAcceptResolution
                        && remote.state == ConversationStatus.RESOLUTION_REQUESTED) {
                    remote.finished = true;
                    remote.state = ConversationStatus.RESOLUTION_ACCEPTED;
                }
                newConversations.add(remote);
            }
            // With zero or one new conversation no duplicates can exist, so they are saved
            // directly.
            if (newConversations.size() <= 1) {
                added.addAll(newConversations);
                syncHelper.saveSyncedConversations(updated, added, queues);
            } else {
                // fold duplicate new conversations into the latest one
                List<Conversation> candidates = new ArrayList<>(newConversations);
                // Walks from the end; candidates is a fixed copy, so removing from
                // newConversations does not shift these indexes, and a removed entry can still be
                // visited.
                for (int i = candidates.size() - 1; i >= 0; i--) {
                    Conversation later = candidates.get(i);
                    if (!later.isPreIssue()) {
                        for (int j = i - 1; j >= 0; j--) {
                            Conversation earlier = candidates.get(j);
                            // Example: candidates A then B, where B is a full conversation and
                            // both share pre-issue id p1 and server id s1; B takes A's messages, A
                            // is dropped, and only the nearest such earlier entry is folded into
                            // B.
                            if (!CommonUtils.isEmpty(later.preConversationServerId) && later.preConversationServerId.equals(earlier.preConversationServerId)
                                    && later.serverId.equals(earlier.serverId)) {
                                later.messages.addAll(earlier.messages);
                                newConversations.remove(earlier);
                                break;
                            }
                        }
                    }
                }
                added.addAll(newConversations);
                syncHelper.saveSyncedConversations(updated, added, queues);
            }
        }

        return true;
    }

}
