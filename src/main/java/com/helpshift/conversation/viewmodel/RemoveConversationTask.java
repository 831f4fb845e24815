/*
 * Marks the given conversation's messages as read through the view model's persistence layer when
 * run.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

class RemoveConversationTask extends Task
{
    final ConversationViewModel             viewModel;
    final Conversation             conversation;

    RemoveConversationTask(final ConversationViewModel               viewModel,
                           final Conversation conversation)
    {
        super();
        this.viewModel = viewModel;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        // A null conversation is skipped rather than passed to persistence. The view is not
        // consulted.
        if (conversation != null) {
            viewModel.persistence.markMessagesAsRead(this.conversation);
        }
    }
}
