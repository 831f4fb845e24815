/*
 * Task that turns typed text into an OutboundMessage on the presenter's current conversation. It
 * stamps the message from the platform's current time and links it to the conversation's local id.
 * It then stores the message with addMessage before handing it to sendTextMessage.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.util.IdPair;

/**
 * Creates an outbound text message, adds it to the conversation and sends it.
 */
class MessageSender extends Task {

    final ConversationViewModel presenter;
    final String text;

    MessageSender(final ConversationViewModel presenter, final String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public final void run() {
        final ConversationManager model = presenter.persistence;
        // The current conversation is read once, so the message and both later calls use the same
        // conversation object.
        final Conversation conv = presenter.conversationStore.getCurrent();

        IdPair idPair = DateFormatter.getCurrentTime(model.platform);

        // The pair's first and second values are cast to String and Long for the constructor; a
        // pair holding other types fails here with a ClassCastException.
        final OutboundMessage m = new OutboundMessage(text, (String) idPair.first, (Long) idPair.second, "mobile");
        m.conversationLocalId = conv.localId;
        m.setClickable(ConversationManager.shouldEnableMessagesClick(conv));

        //Add to the conversation.
        model.addMessage(conv, (ConversationMessage) m);

        //Ask service to send text reply
        model.sendTextMessage(conv, m);
    }
}
