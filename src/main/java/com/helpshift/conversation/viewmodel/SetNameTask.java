/*
 * Updates the name field on the serial queue only when the new name differs; unlike the message,
 * the name is not saved as a draft.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class SetNameTask extends Task {
    final NewConversationViewModel viewModel;
    final String name;

    SetNameTask(NewConversationViewModel viewModel, String name) {
        this.viewModel = viewModel;
        this.name = name;
    }

    @Override
    public final void run() {
        if(!viewModel.name.getText().equals(name)) {
            viewModel.name.setText(name);
        }
    }
}
