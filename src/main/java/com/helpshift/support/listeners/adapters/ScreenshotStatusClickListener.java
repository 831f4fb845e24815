/*
 * Click listener for a sent screenshot's image; on every tap it passes the message it was built
 * with to the adapter listener's onScreenshotClick.
 */
package com.helpshift.support.listeners.adapters;

import android.view.View;

import com.helpshift.conversation.message.ScreenshotMessage;

class ScreenshotStatusClickListener implements View.OnClickListener {
    final ScreenshotStatusAdapter adapter;
    final ScreenshotMessage message;

    ScreenshotStatusClickListener(ScreenshotStatusAdapter adapter, ScreenshotMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onScreenshotClick(message);
    }
}
