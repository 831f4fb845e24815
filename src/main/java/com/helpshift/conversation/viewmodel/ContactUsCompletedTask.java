/*
 * After a contact-us submission completes, this picks the next screen on the attached view: either
 * the new conversation, or the help center followed by the conversation list.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

class ContactUsCompletedTask extends Task {
    final NewConversationViewModel viewModel;

    final long conversationId;

    ContactUsCompletedTask(NewConversationViewModel model, long conversationId) {
        viewModel = model;
        this.conversationId = conversationId;
    }

    @Override
    public final void run() {
        if (viewModel.viewRef.get() != null) {
            NewConversationView view = viewModel.viewRef.get();
            // Opening the conversation needs gotoConversationAfterContactUs on and
            // disableInAppConversation off; in every other case the help center and then the list
            // are shown, in that order.
            if (viewModel.settings.getBoolean("gotoConversationAfterContactUs") && !viewModel.settings.getBoolean("disableInAppConversation")) {
                view.openConversation();
            } else {
                view.showHelpCenter();
                view.showConversationList();
            }
        }
    }
}
