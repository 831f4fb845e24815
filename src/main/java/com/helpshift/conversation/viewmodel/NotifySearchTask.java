/*
 * Asks the new-conversation view to show search after the app returns to the foreground, doing
 * nothing if the weakly held view is gone.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class NotifySearchTask extends Task {

    final NewConversationViewModel viewModel;

    NotifySearchTask(NewConversationViewModel model) {
        viewModel = model;
    }

    @Override
    public final void run() {
        if (viewModel.viewRef.get() != null) {
            viewModel.viewRef.get().showSearch();
        }
    }
}
