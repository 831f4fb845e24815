/*
 * Task that calls showError with code 1 on the presenter's view when run, and is skipped if the
 * view is null.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Show generic error
 */
class ErrorNotifier extends Task {

    final ConversationViewModel presenter;

    ErrorNotifier(final ConversationViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.view != null) {
            presenter.view.showError(1);
        }
    }
}
