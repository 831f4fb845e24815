/*
 * Runs on the UI side after a failed conversation request. It shows the ApiException carried by a
 * RootAPIException on the new-conversation view. Any other exception type is dropped without
 * showing anything.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.ApiException;
import com.helpshift.common.exception.RootAPIException;

class ApiErrorTask extends Task {
    final Exception exception;
    final NewConversationViewModel viewModel;

    ApiErrorTask(NewConversationViewModel model, Exception error) {
        viewModel = model;
        exception = error;
    }

    @Override
    public final void run() {
        NewConversationView view;

        if(exception instanceof RootAPIException) {
            final ApiException ex = ((RootAPIException) exception).apiError;
            // The view is held weakly, so it may already be gone; the error is then skipped.
            view = viewModel.viewRef.get();
            if(view != null) {
                view.showError(ex);
            }
        }
    }
}
