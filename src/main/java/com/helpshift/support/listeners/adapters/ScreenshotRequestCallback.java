package com.helpshift.support.listeners.adapters;

import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.util.LinkUtils.ImageCallback;

/**
 * Passes a link tapped in the request's text on together with its request message; it does
 * nothing when no listener is set.
 */
class ScreenshotRequestCallback implements ImageCallback {
    final ScreenshotRequestAdapter adapter;
    final ScreenshotRequestMessage message;

    ScreenshotRequestCallback(ScreenshotRequestAdapter adapter, ScreenshotRequestMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onLinkClicked(String url) {
        if (adapter.listener != null) {
            adapter.listener.onPostbackClick(url, message);
        }
    }
}
