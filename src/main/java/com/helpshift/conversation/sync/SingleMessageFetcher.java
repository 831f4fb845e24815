package com.helpshift.conversation.sync;

import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.store.ConversationStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a single conversation together with its messages from the local store.
 */
public class SingleMessageFetcher extends MessageFetcher {

    /**
     * The local id of the one conversation this fetcher loads.
     */
    private Long messageId;

    public SingleMessageFetcher(ConversationStore store, Long conversationId) {
        super(store);
        this.messageId = conversationId;
    }

    @Override
    public final List<Conversation> fetch(String directionParam, String offset, long windowSize) {
        Conversation conversation = store.getConversation(messageId);
        // An unknown id yields an empty list, which SyncTask treats as exhausted.
        if (conversation == null) {
            return new ArrayList<>();
        }
        List<ConversationMessage> messages = store.getMessagesForConversation(messageId.longValue());
        messages = filterMessages(offset, windowSize, messages);
        conversation.setMessages(messages);
        ConversationHelper.sortMessages(conversation.messages);
        // Collections.singletonList is immutable, so callers cannot add to the returned list.
        return Collections.singletonList(conversation);
    }

}
