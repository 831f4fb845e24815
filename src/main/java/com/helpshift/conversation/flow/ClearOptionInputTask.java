/*
 * Empties the choices of each stored admin option-input message of a conversation and saves them
 * back in one call. The messages are loaded from the manager's conversation store by local id and
 * type. Once per conversation it also posts a log CloseTask and records the clearing on the
 * conversation.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.log.CloseTask;
import com.helpshift.log.LogCollector;

import java.util.List;

class ClearOptionInputTask extends Task {

    final ConversationManager manager;
    final Conversation conversation;

    ClearOptionInputTask(final ConversationManager manager, final Conversation conversation) {
        super();
        this.manager = manager;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        List<ConversationMessage> messages = manager.conversationStore.getMessages(conversation.localId, MessageType.ADMIN_TEXT_WITH_OPTION_INPUT);
        // Iterates over a toArray copy and casts each element to AdminTextWithOptionInputMessage,
        // so this store query must return only that type.
        for (Object od :
                messages.toArray()) {
            AdminTextWithOptionInputMessage aot = (AdminTextWithOptionInputMessage)od;
            aot.optionInput.options.clear();
        }
        manager.conversationStore.saveMessages(messages);

        // The optionInputsCleared flag makes this block run once per conversation. Later runs
        // still clear and save the messages but skip the CloseTask and the conversation update.
        if(!conversation.optionInputsCleared) {
            LogCollector logCollector = manager.domain.logCollector;
            // The CloseTask is posted only when the collector has a listener.
            if (logCollector.listener != null) {
                logCollector.executor.post(new CloseTask(logCollector));
            }
            conversation.optionInputsCleared = true;
            manager.conversationStore.updateConversation(conversation);
        }
    }
}
