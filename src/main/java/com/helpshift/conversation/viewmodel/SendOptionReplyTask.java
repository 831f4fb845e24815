/*
 * Turns the user's choice on an option message into a reply. It builds a UserReplyMessage stamped
 * with the current time, stores it as sending in the active conversation, clears the answered
 * admin message's options when the type matches, and then sends it. The view model supplies the
 * manager, the store and the error and poll callbacks, and the task keeps only the inputs given at
 * construction. A RootAPIException from any step in the try block reaches the view model and
 * propagates. Otherwise the task posts a poll when the conversation is still in progress.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.ConversationHelper;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.UserReplyMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.util.IdPair;

/**
 * Builds a pending user reply for the active conversation, stores it, then sends it; a
 * RootAPIException is reported to the view model and rethrown.
 */
class SendOptionReplyTask extends Task
{
    final ConversationViewModel             viewModel;
    /**
     * The OptionMessage being answered: run reads its input text for admin replies, its type, and
     * its source's local id, and passes it on to the reply.
     */
    final OptionMessage             conversation;
    /**
     * Supplies the reply text when isAdmin is false.
     */
    final ConversationContainer.ConversationSummary             message;
    /**
     * Chooses where the text comes from and is passed on to the reply unchanged.
     */
    final boolean             isAdmin;

    SendOptionReplyTask(final ConversationViewModel               viewModel,
                     final OptionMessage conversation,
                     final ConversationContainer.ConversationSummary message,
                     final boolean isAdmin)
    {
        super();
        this.viewModel = viewModel;
        this.conversation = conversation;
        this.message = message;
        this.isAdmin = isAdmin;
    }

    @Override
    public final void run() {
        final ConversationViewModel viewModel = this.viewModel;
        try
        {
            final ConversationManager persistence = viewModel.persistence;
            // Read once, so the reply's conversation id, the add and the send all use the same
            // conversation object.
            final Conversation activeConversation = viewModel.conversationStore.getCurrent();
            final OptionMessage info = this.conversation;
            final ConversationContainer.ConversationSummary summary = this.message;
            final boolean isAdmin = this.isAdmin;
            // The pair's first element is taken as the formatted creation string and its second as
            // the epoch time as a Long. A pair holding other types would throw ClassCastException,
            // which the catch below does not handle.
            final IdPair timestamp = DateFormatter.getCurrentTime(persistence.platform);
            final String createdAt = (String) timestamp.first;
            final long epochTime = (Long) timestamp.second;
            // For admin replies the text comes from the message info's input, otherwise from the
            // summary.
            final String text = isAdmin ? info.input.text : summary.text;
            // The source tag "mobile", the option message and isAdmin go into the reply as given.
            final UserReplyMessage reply = new UserReplyMessage(text, createdAt, epochTime, "mobile", info, isAdmin);
            // The reply is tied to the active conversation before it is stored, so addMessage sees
            // the right local id.
            reply.conversationLocalId = activeConversation.localId;
            // Marked pending before it is stored, so the stored copy shows as not yet sent.
            reply.setState(MessageState.SENDING);
            persistence.addMessage(activeConversation, reply);
            // Once answered, the options offered by the admin message are cleared
            if (info.type == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT)
            {
                // The cast assumes the stored message with this id has the option-input type named
                // by info.type.
                final AdminTextWithOptionInputMessage optionMessage =
                        (AdminTextWithOptionInputMessage) persistence.conversationStore.getMessageByLocalId(String.valueOf(info.source.localId));
                // The options are the list's data (its options row reads them): cleared before the save.
                optionMessage.optionInput.options.clear();
                // The object that was just cleared is the one saved, so the store ends up with an
                // empty option list for that message.
                persistence.conversationStore.saveMessage(optionMessage);
            }
            // Sending happens only after the message and the cleared options are stored.
            persistence.sendTextMessage(activeConversation, reply);
        }
        catch (final RootAPIException e)
        {
            // The error goes to the view model first; rethrowing keeps it visible to the task
            // runner and skips the polling step below.
            viewModel.onApiError(e);
            throw e;
        }

        // The active conversation is read again here, because sending may have changed its state.
        if (ConversationHelper.isInProgressState(viewModel.conversationStore.getCurrent().state))
        {
            // Polling is posted with true unless the last message was a duplicate.
            viewModel.postPollState(!viewModel.lastMessageDuplicate);
        }
    }
}
