/*
 * Runs on the UI side for UploadAttachmentTask, passing the attachment to the view's
 * showConversation. It reaches the view model through the parent task and skips a detached view.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.model.ImageAttachment;

class ShowAttachmentTask extends Task {
    final UploadAttachmentTask parent;
    final ImageAttachment attachment;

    ShowAttachmentTask(UploadAttachmentTask task, ImageAttachment file) {
        parent = task;
        attachment = file;
    }

    @Override
    public final void run() {
        NewConversationView view = parent.viewModel.viewRef.get();
        if (view != null) {
            view.showConversation(attachment);
        }
    }
}
