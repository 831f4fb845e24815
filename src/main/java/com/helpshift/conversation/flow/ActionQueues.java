/*
 * Extends MessageSyncResult with three mutable lists: unsent messages, sent messages and message
 * ids. The constructor creates each list empty, so callers can add to them without null checks.
 */
package com.helpshift.conversation.flow;

import com.helpshift.conversation.message.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

public class ActionQueues extends MessageSyncResult {
    public final List<ConversationMessage> unsentMessages;
    public final List<ConversationMessage> sentMessages;
    public final List<String> messageIds;

    public ActionQueues() {
        unsentMessages = new ArrayList<>();
        sentMessages = new ArrayList<>();
        messageIds = new ArrayList<>();
    }
}
