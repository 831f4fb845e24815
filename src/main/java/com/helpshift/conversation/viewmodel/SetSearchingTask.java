/*
 * Records whether the user is searching and prepares the controller's search manager when search
 * is enabled as a result.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class SetSearchingTask extends Task {

    final NewConversationViewModel viewModel;
    final boolean searching;

    SetSearchingTask(NewConversationViewModel model, boolean flag) {
        viewModel = model;
        searching = flag;
    }

    @Override
    public final void run() {
        viewModel.searchActive = searching;
        // isSearchEnabled reads searchActive, so the flag must be set first; passing true
        // therefore never prepares the search manager.
        if (viewModel.isSearchEnabled()) {
            viewModel.controller.searchManager.prepare();
        }
    }
}
