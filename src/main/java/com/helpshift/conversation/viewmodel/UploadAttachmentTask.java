/*
 * Shows the current attachment on the view through ShowAttachmentTask on the UI, but only when an
 * attachment exists and its cursor is non-empty. Otherwise it returns with no effect.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.StringUtils;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.model.ImageAttachment;

class UploadAttachmentTask extends Task {
    final NewConversationViewModel viewModel;

    UploadAttachmentTask(NewConversationViewModel model) {
        viewModel = model;
    }

    @Override
    public final void run() {
        ImageAttachment att = viewModel.attachment.getAttachment();
        if (att == null || StringUtils.isEmpty(att.cursor)) {
            return;
        } else {
            viewModel.dispatcher.runOnUI(new ShowAttachmentTask(this, att));
        }
    }
}
