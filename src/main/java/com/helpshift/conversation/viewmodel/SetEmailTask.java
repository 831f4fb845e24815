/*
 * Updates the email field on the serial queue, writing only when the new value differs from the
 * current text.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class SetEmailTask extends Task {
    final NewConversationViewModel viewModel;
    final String email;

    SetEmailTask(NewConversationViewModel viewModel, String email) {
        this.viewModel = viewModel;
        this.email = email;
    }

    @Override
    public final void run() {
        // A null argument never equals the current text, so it is always written.
        if(!viewModel.email.getText().equals(email)) {
            viewModel.email.setText(email);
        }
    }
}
