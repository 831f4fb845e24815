/*
 * Updates the message text on the serial queue and, only when it changed, saves it as the draft
 * with state 1. That is the state the constructor restores when the draft is under two hours old.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class SetMessageTask extends Task {
    final NewConversationViewModel viewModel;
    final String text;

    SetMessageTask(NewConversationViewModel viewModel, String text) {
        this.viewModel = viewModel;
        this.text = text;
    }

    @Override
    public final void run() {
        if(!viewModel.message.getText().equals(text)) {
            viewModel.message.setText(text);
            viewModel.prefillState.controller.saveDraft(viewModel.message.getText(), 1);
        }
    }
}
