/*
 * Sync task over all of a user's conversations, read through a LocalMessageFetcher.
 */
package com.helpshift.conversation.sync;

import com.helpshift.common.download.Platform;
import com.helpshift.user.UserProfile;

public class RemoteSync extends SyncTask {

    public RemoteSync(Platform session, UserProfile conversation,
                      HistorySyncer syncer, long maxWindowSize) {
        // The window is bounded by the given maxWindowSize.
        super(new LocalMessageFetcher(conversation, session.getConversationStore()),
                syncer,
                maxWindowSize);
    }

    /**
     * True while local fetching still has items or remote history sync is enabled.
     */
    @Override
    public final boolean canSync() {
        return fetcher.enabled || syncer.isSyncEnabled();
    }

}
