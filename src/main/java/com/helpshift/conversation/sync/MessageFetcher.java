/*
 * Base for fetchers that read conversations and their messages from a local store, plus a shared
 * helper that pages a message list backwards from a cursor. SyncTask clears the enabled flag when
 * a fetch yields no messages and sets it again after a remote download.
 */
package com.helpshift.conversation.sync;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.store.ConversationStore;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageFetcher {

    boolean enabled = true;
    protected ConversationStore store;

    protected MessageFetcher(ConversationStore store) {
        this.store = store;
    }

    public abstract List<Conversation> fetch(String directionParam, String offset, long windowSize);

    /**
     * Returns at most {@code limit} of the latest messages created before {@code oldestCreatedAt}.
     */
    static List<ConversationMessage> filterMessages(String oldestCreatedAt, long limit,
                                                    List<ConversationMessage> messages) {
        if (ListUtils.isEmpty(messages) || limit < 1) {
            return new ArrayList<>();
        }
        // Sorts the caller's list in place, and without a cursor the result is a view of that
        // list.
        ConversationHelper.sortMessages(messages);
        List<ConversationMessage> filtered = messages;
        if (!CommonUtils.isEmpty(oldestCreatedAt)) {
            long createdAt = DateFormatter.getTimestamp(oldestCreatedAt);
            filtered = new ArrayList<>();
            for (ConversationMessage message : messages) {
                // Stops at the first message not older than the cursor, keeping only the sorted
                // prefix before it.
                if (createdAt <= message.createdAt) {
                    break;
                }
                filtered.add(message);
            }
            if (ListUtils.isEmpty(filtered)) {
                return new ArrayList<>();
            }
        }
        int end = filtered.size();
        // Example: five messages at times 1 to 5, cursor time 4 and limit 2: the prefix is 1, 2, 3
        // and the result is 2, 3.
        int start = Math.max(0, (int) (end - limit));
        return filtered.subList(start, end);
    }

}
