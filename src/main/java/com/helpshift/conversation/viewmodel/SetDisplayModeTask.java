/*
 * Stores the display mode on the conversation controller from the serial queue, so it lands in
 * order with other queued view-model changes.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class SetDisplayModeTask extends Task {
    final NewConversationViewModel viewModel;
    final int mode;

    SetDisplayModeTask(NewConversationViewModel model, int displayMode) {
        viewModel = model;
        mode = displayMode;
    }

    @Override
    public final void run() {
        viewModel.controller.displayMode = mode;
    }
}
