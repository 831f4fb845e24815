/*
 * Routes clicks on the attachment button to the fragment reached through the shared holder, with
 * no checks of its own.
 */
package com.helpshift.support.conversationform;

import android.view.View;

/**
 * Invoked on clicking the attachment button
 */
class AttachClickListener implements View.OnClickListener {

    final ConversationFormHolder holder;

    AttachClickListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.onAttachClicked();
    }
}
