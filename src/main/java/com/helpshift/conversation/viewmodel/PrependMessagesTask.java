/*
 * Prepends a block of older messages, already filtered, sorted, separated and flagged by
 * replaceMessages, to the shared list. Separators for the seam between the block's last message
 * and the current first item go at the end of the block. The block is then inserted and reported,
 * and the seam's date marker and group flags are refreshed afterwards.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.util.IdPair;

import java.util.List;

class PrependMessagesTask extends Task {
    final MessageList conversation;
    final List messages;

    PrependMessagesTask(MessageList conversation, List messages) {
        this.conversation   = conversation;
        this.messages       = messages;
    }

    @Override
    public final void run() {
        // The block is never empty here, since prependMessages only submits non-empty lists.
        ConversationMessage nextMessage = (ConversationMessage) messages.get(messages.size() - 1);
        ConversationMessage firstVisible = !ListUtils.isEmpty(conversation.messages) ? conversation.messages.get(0) : null;
        boolean showAvatarAndUserName = conversation.taskQueue.featureFlags.isEnabled("showConversationInfoScreen");
        // An empty current list gives firstVisible null, so buildSeparators returns no separators.
        List separators = conversation.buildSeparators(nextMessage, firstVisible, false, showAvatarAndUserName);

        messages.addAll(separators);
        // Example: three messages plus one seam separator give iVisibleStart 4 and iStart 3, with
        // the old first item now at index 4.
        int iVisibleStart = messages.size();                  //  # messages prepended
        int iStart = iVisibleStart - 1;                       //  last prepended index

        conversation.messages.addAll(0, messages);
        if (conversation.listener != null) {
            conversation.listener.onItemsInserted(0, iVisibleStart);
        }

        // This refresh and the flag recalculation happen after onItemsInserted has been sent. Any
        // further change is reported through a full refresh.
        boolean update = conversation.refreshSeparatorAt(iStart);
        // getChangedRange also rechecks the item before start, so this covers indexes 2 to 5 in
        // the example, across the seam.
        IdPair<Integer, Integer> changed = conversation.getChangedRange(conversation.messages, iStart, iVisibleStart + 1);

        int first = -1, nItems = -1;

        if (update) {
            conversation.notifyDataChanged();

        } else if (changed != null) {
            first = changed.first;
            nItems = 1 + changed.second - first;
            if (conversation.listener != null) {
                // When no separator changed, a flag change reported at an index above 0 that is
                // still inside the list triggers a full refresh.
                if (first > 0 && nItems > 0 && changed.second < conversation.messages.size()) {
                    conversation.notifyDataChanged();
                }
            }
        }
    }
}
