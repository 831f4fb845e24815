/*
 * Sync task tied to a single conversation, read through a SingleMessageFetcher, that refuses
 * further loading once any other conversation of the user is older than it. The refusal is
 * latched, so after it the task never syncs again. Until then it allows syncing while local items
 * remain or the shared HistorySyncer is enabled.
 */
package com.helpshift.conversation.sync;

import com.helpshift.common.ListUtils;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.user.UserProfile;

import java.util.List;

public class ConditionalSync extends SyncTask {

    private final Long messageId;
    private Platform session;
    private UserProfile conversation;
    /**
     * Latch set by canSync and never reset.
     */
    private boolean stopped = false;

    public ConditionalSync(Platform session, UserProfile conversation,
                           Long messageId, HistorySyncer syncer, long maxWindowSize) {
        super(new SingleMessageFetcher(session.getConversationStore(), messageId),
                syncer, maxWindowSize);
        this.session = session;
        this.conversation = conversation;
        this.messageId = messageId;
    }

    @Override
    public final boolean canSync() {
        if (stopped) {
            return false;
        }
        if (fetcher.enabled) {
            // has more local items
            return true;
        }
        // Only reached once the local fetcher is exhausted; reads every conversation of the user
        // from the store.
        List<Conversation> conversations = session.getConversationStore().getConversations(conversation.id.longValue());
        if (!ListUtils.isEmpty(conversations)) {
            // Holds the target's epochCreatedAtTime, or 0 when no conversation has that local id.
            long updatedAt = 0;
            for (Conversation conversation : conversations) {
                if (conversation.localId.equals(messageId)) {
                    updatedAt = conversation.epochCreatedAtTime;
                    break;
                }
            }
            for (Conversation conversation : conversations) {
                // Example: target created at 500 and another at 300, so 500 > 300 latches the stop
                // and canSync returns false.
                if (!conversation.localId.equals(messageId) && updatedAt > conversation.epochCreatedAtTime) {
                    stopped = true;
                    return false;
                }
            }
        }
        return syncer.isSyncEnabled();
    }

}
