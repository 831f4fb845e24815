/*
 * Runs on the UI side when StartConversationTask finds an already active conversation. It clears
 * the parent view model's busy state and asks the view to open that conversation.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.StringUtils;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.model.Conversation;

class ConversationCreatedTask extends Task {

    final StartConversationTask parent;
    final Conversation conversation;

    ConversationCreatedTask(StartConversationTask task, Conversation activeConversation) {
        parent = task;
        conversation = activeConversation;
    }

    @Override
    public final void run() {
        parent.viewModel.loading.setValue(false);
        parent.viewModel.retryEnabled.setValue(true);
        parent.viewModel.attachment.setEnabled(true);

        // Submit is turned back on only when no attachment file path is set, so a pending
        // attachment keeps submit off.
        parent.viewModel.submitEnabled.setValue(StringUtils.isEmpty(parent.viewModel.attachment.getFilePath()));

        // The field resets above happen before this check, so they apply even when the view is
        // already gone.
        if (parent.viewModel.viewRef.get() != null) {
            NewConversationView conversationView = parent.viewModel.viewRef.get();
            conversation.localId.longValue();

            conversationView.openConversation();
        }
    }
}
