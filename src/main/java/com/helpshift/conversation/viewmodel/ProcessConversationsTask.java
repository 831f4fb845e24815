/*
 * Marks the messages of each conversation in the list as read through the view model's persistence
 * manager. The raw list is cast as it is iterated, so its elements must be Conversation instances.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

import java.util.List;

class ProcessConversationsTask extends Task {
    final ConversationViewModel presenter;
    final List conversations;

    ProcessConversationsTask(ConversationViewModel viewModel, List list) {
        presenter = viewModel;
        conversations = list;
    }

    @Override
    public final void run() {
        for (Conversation conversation : (List<Conversation>) conversations) {
            presenter.persistence.markMessagesAsRead(conversation);
        }

    }
}
