/*
 * Validates the message, name and email fields and, if all pass, shows search results, opens the
 * active conversation, or starts creating a new one. Each error is stored on its field, and any
 * error ends the run. With search requested and enabled, a non-empty result list is shown instead.
 * An existing active conversation goes to ConversationCreatedTask on the UI; otherwise the busy
 * fields are set and a request is passed to the store.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.inbox.ConversationController;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.HSLogger;
import com.helpshift.util.ValidationUtil;
import com.helpshift.widget.BaseField;
import com.helpshift.widget.BaseField.FieldError;
import com.helpshift.widget.TextField;

import java.util.ArrayList;

class StartConversationTask extends Task {
    final boolean search;
    final NewConversationViewModel viewModel;

    StartConversationTask(NewConversationViewModel model, boolean flag) {
        viewModel = model;
        search = flag;
    }

    @Override
    public final void run() {
        TextField messageField = viewModel.message;
        String message = viewModel.message.getText();
        // The checks run in order: empty, only special characters, then shorter than the
        // minimum-length setting. For example, with a minimum of 10, "Help me" (7 characters)
        // gives LESS_THAN_MINIMUM_LENGTH.
        FieldError value = message.length() == 0 ? FieldError.EMPTY
                : BaseField.SPECIAL_CHARACTERS_PATTERN.matcher(message).matches() ? FieldError.ONLY_SPECIAL_CHARACTERS
                : message.length() < viewModel.settings.getMinMessageLength() ? FieldError.LESS_THAN_MINIMUM_LENGTH : null;
        messageField.setError(value);

        TextField nameField = viewModel.name;
        String name = viewModel.name.getText();
        // The name has no length rule, only the empty and special-character checks.
        value = name.length() == 0 ? FieldError.EMPTY
                : BaseField.SPECIAL_CHARACTERS_PATTERN.matcher(name).matches() ? FieldError.ONLY_SPECIAL_CHARACTERS
                : null;
        nameField.setError(value);

        TextField emailField = viewModel.email;
        String email = viewModel.email.getText();
        // An empty email is an error only when the field is required; a non-empty one must pass
        // ValidationUtil.isValidEmail.
        value = email.length() == 0 ? viewModel.email.required ? FieldError.EMPTY : null
                : !ValidationUtil.isValidEmail(email) ? FieldError.INVALID_EMAIL : null;
        emailField.setError(value);

        // Read back from the fields after all three have been set, so every field carries its own
        // error before the decision is made.
        boolean invalid = viewModel.message.getError() != null ||
                viewModel.name.getError() != null ||
                viewModel.email.getError() != null;

        if(!invalid) {
            if (search && viewModel.isSearchEnabled()) {
                ConversationController controller = viewModel.controller;
                String query = viewModel.message.getText();
                ArrayList list = controller.searchManager.search(query);
                // An empty result falls through to opening or creating a conversation.
                if(list.size() > 0) {
                    if (viewModel.viewRef.get() != null) {
                        viewModel.viewRef.get().showSearchResults(list);
                    }
                    // Returning here leaves the busy fields unchanged and creates nothing.
                    return;
                }
            }

            Conversation conversation = viewModel.controller.getActiveConversation();
            if(conversation != null) {
                viewModel.dispatcher.runOnUI(new ConversationCreatedTask(this, conversation));
            }else{
                HSLogger.log("Helpshift_NewConvVM", "Creating new conversation", null, (LogParam[])null);
                // Loading makes submitNewConversation and uploadAttachment return early until
                // onContactUsCompleted or onApiError clears it.
                viewModel.loading.setValue(true);

                viewModel.retryEnabled.setValue(false);
                viewModel.submitEnabled.setValue(false);
                viewModel.attachment.setEnabled(false);

                ConversationController controller = viewModel.controller;
                String msg = viewModel.message.getText();
                String name_2 = viewModel.name.getText();
                String email_2 = viewModel.email.getText();
                ImageAttachment attachment = viewModel.attachment.getAttachment();
                // ConversationDraft is an inner class, so it is built through this controller
                // instance; its request is what the store receives.
                ConversationController.ConversationDraft draft = controller.new ConversationDraft(msg, name_2, email_2, attachment);
                controller.store.createConversation(draft.request);
            }
        }
    }
}
