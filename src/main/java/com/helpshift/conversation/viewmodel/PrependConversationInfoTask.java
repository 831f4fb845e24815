/*
 * Adds the opening block before the first message on the task queue, when replaceMessages had
 * nothing to prepend and the conversation is not redacted, and reports the inserted count at index
 * 0.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.flow.message.SeparatorMessage;

import java.util.List;

class PrependConversationInfoTask extends Task {
    final MessageList conversation;

    PrependConversationInfoTask(MessageList conversation) {

        this.conversation = conversation;
    }

    @Override
    public final void run() {

        if (conversation.messages.size() == 0) {
            return;
        }

        ConversationMessage first = conversation.messages.get(0);
        // A leading separator means the opening block is already there, so running again adds
        // nothing.
        if (first instanceof SeparatorMessage) {
            // no need to add
        } else {
            boolean showAvatarAndUserName = conversation.taskQueue.featureFlags.isEnabled("showConversationInfoScreen");
            // With no previous message, no day separator is made; this yields a name separator
            // when allowed, then an opening date marker, or nothing for a hidden item.
            List<? extends SeparatorMessage> ic = conversation.buildSeparators(null, first, true, showAvatarAndUserName);
            if (ListUtils.isEmpty(ic) == false) {
                conversation.messages.addAll(0, ic);
                if (conversation.listener != null) {
                    conversation.listener.onItemsInserted(0, ic.size());
                }
            }
        }
    }
}
