/*
 * Pages conversations for display, serving local data first and falling back to a remote history
 * download when the local fetcher runs dry. The fetcher's enabled flag carries state between
 * calls: an empty or message-free fetch clears it, and a download that returns true sets it again.
 * Subclasses decide through canSync whether more can be loaded, and every result goes back through
 * SyncCallback.
 */
package com.helpshift.conversation.sync;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.conversation.flow.ReferencePair;
import com.helpshift.conversation.flow.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public abstract class SyncTask {

    protected final MessageFetcher fetcher;
    protected final HistorySyncer syncer;
    /**
     * Maximum number of messages asked of the fetcher per call.
     */
    private final long windowSize;

    public SyncTask(MessageFetcher fetcher, HistorySyncer syncer, long windowSize) {
        this.fetcher = fetcher;
        this.syncer = syncer;
        this.windowSize = windowSize;
    }

    public abstract boolean canSync();

    /**
     * Loads the first page with no cursor, clearing the enabled flag if nothing came back.
     */
    public final List<Conversation> fetchLocal() {
        List<Conversation> localConversations = fetcher.fetch(null, null, windowSize);
        disableIfEmpty(localConversations);
        return localConversations;
    }

    public final synchronized void sync(ReferencePair range,
                                        SyncCallback callback) {
        if (range == null || !canSync()) {
            callback.onResult(new ArrayList<Conversation>(), false);
            return;
        }
        // Returns without calling back at all when either cursor string is empty.
        if (CommonUtils.isEmpty(range.refId) || CommonUtils.isEmpty(range.label)) {
            return;
        }
        callback.onStart();

        // fetch local messages
        if (fetcher.enabled) {
            List<Conversation> localConversations = fetcher.fetch(
                    range.refId, range.label, windowSize);
            disableIfEmpty(localConversations);
            // Local data found ends the call without touching the network.
            if (!ListUtils.isEmpty(localConversations)) {
                callback.onResult(localConversations, canSync());
                return;
            }
        }
        // check if we can do a remote fetch
        if (!syncer.isSyncEnabled()) {
            callback.onResult(new ArrayList<Conversation>(), false);
            return;
        }

        // attempt to fetch remote messages
        try {
            callback.onStart();
            // A true result means the download ran, after which the local fetcher is re-enabled
            // and asked again for the same range.
            boolean hasMore = syncer.syncHistory();
            if (hasMore) {
                fetcher.enabled = true;
                List<Conversation> remoteConversations = fetcher.fetch(
                        range.refId, range.label, windowSize);
                disableIfEmpty(remoteConversations);
                callback.onResult(remoteConversations, canSync());
            } else {
                callback.onResult(new ArrayList<Conversation>(), canSync());
            }
        } catch (RootAPIException e) {
            // Any RootAPIException from the download ends in onError instead of onResult.
            callback.onError();
        }
    }

    /**
     * Clears enabled when the list is empty or its conversations hold no messages in total.
     */
    private void disableIfEmpty(List<Conversation> conversations) {
        if (ListUtils.isEmpty(conversations)) {
            fetcher.enabled = false;
        }
        int count = 0;
        for (Conversation conversation : conversations) {
            count += conversation.messages.size();
        }
        if (count == 0) {
            fetcher.enabled = false;
        }
    }

    public interface SyncCallback {

        void onStart();

        void onError();

        void onResult(List<Conversation> conversations, boolean canLoadMore);

    }

}
