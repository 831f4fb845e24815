/*
 * Routes clicks on the send control to the fragment through the shared holder; the clicked view
 * itself is ignored.
 */
package com.helpshift.support.conversationform;

import android.view.View;

/**
 * Invoked on clicking the send text
 */
class SendClickListener implements View.OnClickListener {

    final ConversationFormHolder holder;

    SendClickListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.onSendClicked();
    }
}
