/*
 * Reports a tap on an admin image attachment to the image adapter's listener, passing the
 * attachment captured at bind time. The listener is looked up when the tap happens, and the tap is
 * ignored when none is set.
 */
package com.helpshift.support.listeners.adapters;

import android.view.View;

import com.helpshift.conversation.message.AdminImageAttachmentMessage;

class AttachmentClickListener implements View.OnClickListener {
    final ImageAttachmentAdapter adapter;
    final AdminImageAttachmentMessage attachment;

    AttachmentClickListener(ImageAttachmentAdapter adapter, AdminImageAttachmentMessage attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAdminImageClick(attachment);
        }
    }
}
