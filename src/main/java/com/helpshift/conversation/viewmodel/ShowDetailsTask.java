/*
 * Shows the details screen on the attached view. It passes every suggestion from the suggestion
 * search, along with the title, hint and text of the stored option message's input.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.OptionMessage;

class ShowDetailsTask extends Task
{
    final ConversationViewModel             viewModel;
    final OptionMessage             issue;

    ShowDetailsTask(final ConversationViewModel               viewModel,
                    final OptionMessage issue)
    {
        super();
        this.viewModel = viewModel;
        this.issue = issue;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;
        // Like the other tasks, the view is checked for null here.
        if (viewModel.view != null) {
            // issue and its input are dereferenced without a null check, so the message passed in
            // must carry an input.
            viewModel.view.showDetails(viewModel.suggestionSearch.getAllSuggestions(), this.issue.input.title, this.issue.input.hint, this.issue.input.text);
        }
    }
}
