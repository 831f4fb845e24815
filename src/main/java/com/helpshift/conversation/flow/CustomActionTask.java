/*
 * A Task that sends a response for a conversation and passes two strings from the caller through
 * unchanged. run casts the stored ConversationMessage to ResponseMessage. A message of another
 * type therefore fails with ClassCastException when the task runs, not when it is built.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.flow.message.ResponseMessage;
import com.helpshift.conversation.flow.model.Conversation;

public class CustomActionTask extends Task {

    final ConversationManager manager;
    final ConversationMessage message;
    final Conversation conversation;
    /**
     * firstArg and secondArg are passed to send in this order, after the conversation and the user
     * profile.
     */
    final String firstArg;
    final String secondArg;

    public CustomActionTask(ConversationManager manager, ConversationMessage message, Conversation conversation, String
            firstArg, String secondArg) {
        this.manager = manager;
        this.message = message;
        this.conversation = conversation;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        ((ResponseMessage) message).send(conversation, manager.userProfile, firstArg, secondArg);
    }
}
