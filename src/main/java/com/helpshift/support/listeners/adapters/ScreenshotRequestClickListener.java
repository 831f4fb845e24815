/*
 * Click listener for the attach-screenshot button: it asks the adapter's listener for an
 * attachment, but only when the message's attach action is clickable and a listener is set.
 */
package com.helpshift.support.listeners.adapters;

import android.view.View;

import com.helpshift.conversation.message.ScreenshotRequestMessage;

class ScreenshotRequestClickListener implements View.OnClickListener {
    final ScreenshotRequestAdapter adapter;
    final ScreenshotRequestMessage message;

    ScreenshotRequestClickListener(ScreenshotRequestAdapter adapter, ScreenshotRequestMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (message.isAttachClickable() && adapter.listener != null) {
            adapter.listener.onRequestAttachment(message);
        }
    }
}
