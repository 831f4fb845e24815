package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.util.IdPair;

import java.util.List;

/**
 * Appends new messages on the task queue, or sorts them into place when any of them is older than
 * the current last message.
 */
class AddMessagesTask extends Task {
    final MessageList conversation;
    final List messages;

    AddMessagesTask(MessageList conversation, List messages) {
        this.conversation   = conversation;
        this.messages       = messages;
    }

    @Override
    public final void run() {
        ConversationMessage lastCurrentMessage = conversation.getMessage(conversation.messages.size() - 1);

        // messages older than the current last one are sorted into place one by one
        if (lastCurrentMessage != null && lastCurrentMessage.createdAt > ((ConversationMessage) messages.get(0)).createdAt) {

            for (ConversationMessage message : (List<ConversationMessage>) messages) {
                conversation.insertMessage(message);
            }

            conversation.notifyDataChanged();

        } else {
            int iVisibleStart = conversation.messages.size();                  //  # messages before the appended ones
            int iStart = iVisibleStart - 1;                   //  last index before appending
            // isRedacted is true so no opening info message is inserted in the middle of the list.
            // The previous tail is passed so separators at the join are correct.
            List<ConversationMessage> vadd = conversation.insertSeparators(messages, conversation.getMessage(iStart), true);
            conversation.messages.addAll(vadd);
            int iLast = conversation.messages.size() - 1; //  index of the new last message
            IdPair<Integer, Integer> changed = conversation.getChangedRange(conversation.messages, iStart, iLast);

            if (conversation.listener != null) {
                conversation.listener.onItemsInserted(iVisibleStart, vadd.size());
                // Items before the appended block whose flags changed are reported through a data
                // change, which makes the listener redraw them.
                if (changed != null && changed.first < iVisibleStart) {
                    conversation.notifyDataChanged();
                }
            }
        }

        boolean fromUser = false;

        for (Object message : messages) {
            if (((ConversationMessage) message).fromUser) {
                fromUser = true;
                break;
            }
        }

        if (conversation.listener != null) {
            if (fromUser) {
                conversation.listener.onRefreshStarted();
            } else {
                conversation.listener.onRefreshFinished();
            }
        }

        conversation.notifyListenerUpdated();
    }
}
