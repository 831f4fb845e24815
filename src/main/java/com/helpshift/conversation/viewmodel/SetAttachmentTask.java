/*
 * Replaces the attachment on the serial queue, registers the field with the prefill factory again,
 * and recomputes whether submit is allowed.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.StringUtils;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.model.ImageAttachment;

class SetAttachmentTask extends Task {
    final ImageAttachment attachment;
    final NewConversationViewModel viewModel;

    SetAttachmentTask(NewConversationViewModel model, ImageAttachment file) {
        viewModel = model;
        attachment = file;
    }

    @Override
    public final void run() {
        viewModel.attachment.setAttachment(attachment);
        viewModel.prefillState.addField(viewModel.attachment);

        // Submit stays off while a conversation is being created; otherwise it is on only when the
        // new attachment has no file path.
        if (viewModel.loading.getValue()) {
            viewModel.submitEnabled.setValue(false);
        } else {
            viewModel.submitEnabled.setValue(StringUtils.isEmpty(viewModel.attachment.getFilePath()));
        }
    }
}
