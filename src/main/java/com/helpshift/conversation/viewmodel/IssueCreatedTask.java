/*
 * Updates the UI after an issue is created. It logs, refreshes the list controller, reloads
 * messages, hides the keyboard, may start polling, refreshes the view and, for conversations of
 * type "issue", enables sending.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.HSLogger;

class IssueCreatedTask extends Task
{
    final ConversationViewModel             viewModel;

    IssueCreatedTask(final ConversationViewModel               viewModel)
    {
        super();
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // Every later step uses the view, so without one the task returns before logging anything.
        if (viewModel.view == null) {
            return;
        }

        HSLogger.log("Helpshift_ConvsatnlVM", "Preissue creation success. Handling on UI.", (Throwable)null, (LogParam[])null);
        viewModel.controller.listController.update();
        viewModel.loadMessages();
        viewModel.view.hideKeyboard();

        // Polling starts only when hasAdminMessage is false and the current conversation is
        // active.
        if (!viewModel.hasAdminMessage && (viewModel.conversationStore.getCurrent().isActive()))
        {
            viewModel.postPollState(true);
        }
        viewModel.view.refreshView();

        // Calling equals on the constant keeps a null issueType from throwing.
        if ("issue".equals(viewModel.conversationStore.getCurrent().issueType))
        {
            viewModel.composerState.setEnabled(true);
            viewModel.updateSendButton();
        }
    }
}
