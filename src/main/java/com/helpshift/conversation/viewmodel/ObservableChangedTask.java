/*
 * Refreshes the banner when an observed AppSettings object reports a change and a view is
 * attached. Changes from any other Observable type are ignored.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.config.model.AppSettings;

import java.util.Observable;

class ObservableChangedTask extends Task
{
    final ConversationViewModel             viewModel;
    final Observable             observable;

    ObservableChangedTask(final ConversationViewModel               viewModel,
                          final Observable observable)
    {
        super();
        this.viewModel = viewModel;
        this.observable = observable;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;

        // The instanceof test also rejects a null observable.
        if (viewModel.view != null && this.observable instanceof AppSettings) {
            viewModel.refreshBanner();
        }
    }
}
