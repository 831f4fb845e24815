/*
 * Fills the message field from an initial text only when the field is still empty, capitalising
 * the first character.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.StringUtils;
import com.helpshift.common.domain.Task;

class SetInitialMessageTask extends Task {
    final NewConversationViewModel viewModel;
    final String text;

    SetInitialMessageTask(NewConversationViewModel viewModel, String text) {
        this.viewModel = viewModel;
        this.text = text;
    }

    @Override
    public final void run() {
        if(StringUtils.isEmpty(viewModel.message.getText()) && !StringUtils.isEmpty(text)) {
            // For example, "need help" becomes "Need help". The emptiness check above guarantees
            // at least one character for substring(0, 1). No draft is saved here.
            String initial_message = text.substring(0, 1).toUpperCase() + text.substring(1);
            viewModel.message.setText(initial_message);
        }
    }
}
