/*
 * Removes the given messages from the adapter's list, refreshing the separator and the changed
 * range around each removal. Listeners are notified once at the end.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.ConversationMessage;

import java.util.List;

class RemoveMessagesTask extends Task {
    final MessageList adapter;
    final List messages;

    RemoveMessagesTask(MessageList MessageList, List list) {
        adapter = MessageList;
        messages = list;
    }

    @Override
    public final void run() {
        boolean flag = false;

        for (ConversationMessage conversationmessage : (List<ConversationMessage>) messages) {
            int i = adapter.messages.indexOf(conversationmessage);
            // Messages that are not in the list are skipped, and indexOf finds only the first
            // match.
            if(i != -1) {
                adapter.messages.remove(i);
                // The message before the removed slot now has a new neighbour. For example,
                // removing index 4 refreshes separator 3 and passes the range 3 to 5.
                adapter.refreshSeparatorAt(i - 1);
                adapter.getChangedRange(adapter.messages, i - 1, i + 1);

                flag = true;
            }
        }

        // Notifications go out once, and only when at least one message was actually removed.
        if(flag) {
            adapter.notifyDataChanged();
            adapter.notifyListenerUpdated();
        }
    }
}
