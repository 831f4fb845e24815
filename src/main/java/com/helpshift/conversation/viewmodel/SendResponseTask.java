/*
 * Finds a conversation in the view model's store by local id, then the first message in it that is
 * a ResponseMessage with the given server id. It hands that message, the conversation, the text
 * and the type to a new CustomActionTask run through the manager's runTask. When either lookup
 * finds nothing, no task is started. In both loops the first match wins.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.CustomActionTask;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.flow.message.ResponseMessage;

/**
 * Looks up a conversation by local id and a typed message in it by id, then runs a
 * CustomActionTask on it in the background.
 */
class SendResponseTask extends Task
{
    final ConversationViewModel             viewModel;
    final Long             issueId;
    final String             messageId;
    final String             text;
    final String             type;

    SendResponseTask(final ConversationViewModel               viewModel,
                       final Long issueId,
                       final String messageId,
                       final String text,
                       final String type)
    {
        super();
        this.viewModel = viewModel;
        this.issueId = issueId;
        this.messageId = messageId;
        this.text = text;
        this.type = type;
    }

    @Override
    public final void run() {
        final ConversationViewModel              viewModel = this.viewModel;

        Conversation conversation = null;
        // getItems is scanned in order, so if two conversations share the same local id, the
        // earlier one is used.
        for (Conversation candidate : viewModel.conversationStore.getItems()) {
            // The loop uses equals on Long ids, so two distinct boxed values that are numerically
            // equal still match.
            if (candidate.localId.equals(this.issueId)) {
                conversation = candidate;
                break;
            }
        }

        // An unknown conversation id leaves the task without effect.
        if (conversation != null)
        {
            ConversationManager persistence = viewModel.persistence;
            String id = this.messageId;
            String text = this.text;
            String type = this.type;
            // The id is compared as id.equals(serverId), so a message whose serverId is null does
            // not match and the loop goes on.
            for (final ConversationMessage msg : conversation.messages) {
                // Only TypedMessage entries match; the first hit is used and the loop stops.
                if (msg instanceof ResponseMessage && id.equals(msg.serverId)) {
                    // The conversation found above goes along with the message, so the action is
                    // tied to the conversation the message was found in.
                    persistence.runTask(new CustomActionTask(persistence, msg, conversation, text, type));
                    break;
                }
            }
        }
    }
}
