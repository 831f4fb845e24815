/*
 * Task that sets the presenter's view text to an empty string when run, and does nothing if no
 * view is attached.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Sets empty text on the view
 */
class EmptyStateNotifier extends Task {

    final ConversationViewModel presenter;

    EmptyStateNotifier(final ConversationViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.view != null) {
            presenter.view.setText("");
        }
    }
}
