/*
 * Reports a click on an admin attachment to the attachment adapter's listener, passing the message
 * it was built for. The listener is looked up at click time, and the click is ignored when none is
 * set.
 */
package com.helpshift.support.listeners.adapters;

import android.view.View;

import com.helpshift.conversation.message.AdminAttachmentMessage;

class OptionSelectListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final AdminAttachmentMessage option;

    OptionSelectListener(AttachmentAdapter adapter, AdminAttachmentMessage option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAdminAttachmentGeneric(option);
        }
    }
}
