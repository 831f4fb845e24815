/*
 * When the current attachment has a cursor, flushes the dispatcher and then saves the attachment
 * through ConversationStore. Without an attachment or a cursor it does nothing.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.ConversationStore;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.model.ImageAttachment;

class SubmitConversationTask extends Task {
    final NewConversationViewModel viewModel;

    SubmitConversationTask(NewConversationViewModel model) {
        viewModel = model;
    }

    @Override
    public final void run() {
        ImageAttachment att = viewModel.attachment.getAttachment();
        if (att != null && att.cursor != null) {
            viewModel.dispatcher.flush();
            ConversationStore.save(att);
        }
    }
}
