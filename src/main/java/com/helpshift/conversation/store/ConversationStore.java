/*
 * Declares storage for conversations and their messages. In the shown code, ConversationManager
 * loads a user's conversations and deletes offline pre-issues by local id. ConversationSyncer
 * saves synced conversations together with their action queues. ReassignMessagesTask uses it to
 * find conversations with pending messages. Conversations can be looked up by uuid, by a String
 * local id or by a Long id, and messages by local id or by conversation.
 */
package com.helpshift.conversation.store;

import com.helpshift.conversation.flow.ActionQueues;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageType;

import java.util.List;
import java.util.Map;

public interface ConversationStore {

    /**
     * Get the conversations of a user.
     * @param userId Id of the user.
     * @return List of Conversation
     */
    List<Conversation> getConversations(long userId);

    void saveConversation(Conversation remote);


    /**
     * resetPreissues calls this for pre-issues that have neither a pre-conversation server id nor
     * a server id, then calls onConversationsChanged.
     */
    void deleteConversation(long localId);


    void deleteConversationRecord(Conversation meta);

    void deleteConversations(List<Conversation> meta);


    String getServerId(long conversationId);

    /** The date before which a domain's messages are dropped on refresh, if one is stored. */
    String getStoredDate(String domain);

    /**
     * ConversationSyncer calls this twice per sync, with updated and then added conversations, and
     * passes the same action map both times.
     */
    void saveConversations(List<Conversation> remote, Map<Long, ActionQueues> actions);

    void saveMessages(List<ConversationMessage> messages);


    void saveMessage(ConversationMessage message);


    List<ConversationMessage> getMessages(long conversationId, MessageType messageType);


    Map<Long, Integer> getUnreadCounts(List<Long> issues);


    Map<Long, Integer> getUnreadCountsByTags(List<Long> issues, String[] tags);


    Conversation getConversationByUuid(String uuid);

    /**
     * The local id here is a String, while the delete and message methods take a long.
     */
    Conversation getConversationByLocalId(String id);


    void updateConversation(Conversation conversation);


    ConversationMessage getMessageByLocalId(String localId);


    List<ConversationMessage> getMessagesByIds(List<Long> conversationIds);


    void setLastRead(Long messageId, long conversationId);


    void markPreissue(Conversation preIssue);

    void deleteMessages(long id);


    /**
     * ReassignMessagesTask checks this before asking persistence to sync a conversation's pending
     * messages.
     */
    boolean hasPendingMessages(long id);

    Conversation getConversation(Long Id);

    Long getLastReadId(long id);

    List<ConversationMessage> getMessagesForConversation(long issueId);

    void clear();
}
