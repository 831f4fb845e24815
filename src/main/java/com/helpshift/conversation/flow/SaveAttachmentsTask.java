/*
 * Saves the attachment messages handed over at construction to the manager's conversation store in
 * one batch call when the task runs.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.AttachmentMessage;
import com.helpshift.conversation.message.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the attachments a merge updated.
 */
class SaveAttachmentsTask extends Task {
    final ConversationManager manager;
    final List<AttachmentMessage> attachments;

    SaveAttachmentsTask(ConversationManager manager, List<AttachmentMessage> attachments) {
        this.manager = manager;
        this.attachments = attachments;
    }

    @Override
    public final void run() {
        // A List<AttachmentMessage> is not a List<ConversationMessage> under Java generics, so the
        // attachments are copied into a new list of the wider type and the task's own list is left
        // as it is.
        manager.conversationStore.saveMessages(new ArrayList<ConversationMessage>(attachments));
    }
}
