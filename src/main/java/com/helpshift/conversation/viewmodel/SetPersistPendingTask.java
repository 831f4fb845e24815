/*
 * Sets the controller's persistPending flag from the serial queue, keeping it in order with the
 * view-model changes queued before it.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class SetPersistPendingTask extends Task {
    final NewConversationViewModel viewModel;
    final boolean value;

    SetPersistPendingTask(NewConversationViewModel model, boolean pending) {
        viewModel = model;
        value = pending;
    }

    @Override
    public final void run() {
        viewModel.controller.persistPending = value;
    }
}
