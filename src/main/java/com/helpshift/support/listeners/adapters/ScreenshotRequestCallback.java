package com.helpshift.support.listeners.adapters;

import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.util.callbacks.ImageCallback;

/**
 * Passes a chosen image path on together with its request message; it does nothing when no
 * listener is set.
 */
class ScreenshotRequestCallback implements ImageCallback {
    final ScreenshotRequestAdapter adapter;
    final ScreenshotRequestMessage message;

    ScreenshotRequestCallback(ScreenshotRequestAdapter adapter, ScreenshotRequestMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onImageResult(String albumImagePath) {
        if (adapter.messageClickListener != null) {
            adapter.messageClickListener.onImageResult(albumImagePath, message);
        }
    }
}
