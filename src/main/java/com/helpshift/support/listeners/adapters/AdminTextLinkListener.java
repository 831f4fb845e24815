/*
 * Forwards a tapped link in an admin message to the adapter's listener as a postback that carries
 * the URL and its message. The listener is read when the tap happens, so a null listener at that
 * moment drops the tap.
 */
package com.helpshift.support.listeners.adapters;

import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.util.LinkUtils.ImageCallback;

class AdminTextLinkListener implements ImageCallback {
    final AdminTextAdapter adapter;
    final ConversationMessage message;

    AdminTextLinkListener(AdminTextAdapter adapter, ConversationMessage message) {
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
