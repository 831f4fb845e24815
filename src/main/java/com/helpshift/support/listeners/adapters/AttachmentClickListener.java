package com.helpshift.support.listeners.adapters;

import android.view.View;

import com.helpshift.conversation.model.message.ImageAttachmentMessage;

/**
 * Reports a tap on an image attachment to the adapter's listener, if one is set at click time.
 */
class AttachmentClickListener implements View.OnClickListener {
    final ImageAttachmentAdapter adapter;
    final ImageAttachmentMessage attachment;

    AttachmentClickListener(ImageAttachmentAdapter adapter, ImageAttachmentMessage attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onImageAttachmentClicked(attachment);
        }
    }
}
