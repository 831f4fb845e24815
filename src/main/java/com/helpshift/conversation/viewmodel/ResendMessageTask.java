/*
 * Retries sending a message in the current conversation. An outbound text in a conversation with
 * no server id yet is marked SENDING and filed as a pre-issue through createPreissue. Otherwise,
 * and only when the network is available, text goes through sendTextMessage and screenshots
 * through sendScreenshot, and then the poll state is posted. When there is a server id but no
 * network, nothing happens.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.HSLogger;

class ResendMessageTask extends Task {
    final ConversationViewModel presenter;
    final ConversationMessage message;

    ResendMessageTask(ConversationViewModel viewModel, ConversationMessage conversationMessage) {
        presenter = viewModel;
        message = conversationMessage;
    }

    @Override
    public final void run() {
        Conversation conversation = presenter.conversationStore.getCurrent();
        // The pre-issue branch runs whether or not the network is available.
        if((message instanceof OutboundMessage) && !ConversationManager.hasServerId(conversation)) {
            //If a user is retrying to send the message while he is pre-issue, we file the pre-issue.

            HSLogger.log("Helpshift_ConvsatnlVM", "User retrying message to file preissue.", null, (LogParam[]) null);
            ((OutboundMessage) message).setState(MessageState.SENDING);
            presenter.createPreissue(message.body, true);
        } else if (presenter.networkAvailable) {
            ConversationManager manager = presenter.persistence;
            ConversationMessage msg = message;
            if (msg instanceof OutboundMessage) {
                manager.sendTextMessage(conversation, (OutboundMessage) msg);
            } else if (msg instanceof ScreenshotMessage) {
                manager.sendScreenshot(conversation, (ScreenshotMessage) msg, false);
            }
            // This runs for both message kinds, and also for any other kind, for which nothing is
            // sent.
            presenter.postPollState(presenter.hasAdminMessage);
        }
    }
}
