/*
 * Adds an image attachment and its text to the current conversation through the view model's
 * persistence layer.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.model.ImageAttachment;

class SubmitTask extends Task
{
    final ConversationViewModel             viewModel;
    final ImageAttachment             data;
    final String             text;

    SubmitTask(final ConversationViewModel               viewModel,
               final ImageAttachment data,
               final String text)
    {
        super();
        this.viewModel = viewModel;
        this.data = data;
        this.text = text;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // The current conversation is looked up when the task runs, not when it is built. The view
        // is not checked.
        viewModel.persistence.addScreenshot(viewModel.conversationStore.getCurrent(), this.data, this.text);
    }
}
