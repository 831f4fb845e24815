/*
 * Runs on the task queue for one message submitted by notifyMessagesUpdated, editing the shared
 * MessageList's messages, separators and flags and then telling its listener.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.message.SeparatorMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.util.IdPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** updates an item in a MessageList;
  * a missing item is inserted, an item out of order is moved, otherwise only its separators and flags are refreshed */
class UpdateMessageTask extends Task {
    final MessageList conversation;
    final ConversationMessage message;

    UpdateMessageTask(MessageList conversation, ConversationMessage message) {
        this.conversation   = conversation;
        this.message        = message;
    }

    @Override
    public final void run() {
        // Membership goes by the list's contains, so it depends on the message class's equals.
        if (!conversation.messages.contains(message)) {
            // insertMessage places the message by a binary search on createdAt, then fixes the
            // date marker and group flags around it.
            conversation.insertMessage(message);
            List messages = new ArrayList(Collections.singletonList(message));

            boolean fromUser = false;

            // The list holds only this message, so the loop just reads its fromUser: a user
            // message starts the refresh indicator, any other ends it.
            for (Object item : messages) {
                if (((ConversationMessage) item).fromUser) {
                    fromUser = true;
                    break;
                }
            }

            if (conversation.listener != null) {
                if (fromUser) {
                    conversation.listener.onRefreshStarted();
                } else {
                    conversation.listener.onRefreshFinished();
                }
            }

            // The insertion index is not kept here, so the whole list is reported as changed.
            conversation.notifyDataChanged();

        } else {
            int i = conversation.messages.indexOf(message);

            if (i != -1) {
                //
                //  determine whether the message is still in a valid position
                //
                ConversationMessage vmsg = conversation.getMessage(i);
                boolean ok = true;

                if (vmsg != null) {
                    // The separators made for the message (its date marker, stamped from the time
                    // it had then) stand before it and go with it: the server's time for it, a
                    // little earlier than the device's, does not put it before them.
                    int p = i - 1;
                    // Example: [A at 100, marker with B's id, B at 90] with i = 2 skips the marker
                    // and compares B with A; 90 < 100 marks B out of order.
                    while (conversation.getMessage(p) instanceof SeparatorMessage && Objects.equals(conversation.getMessage(p).id, vmsg.id)) {
                        p--;
                    }
                    ConversationMessage prev = conversation.getMessage(p);
                    if (prev != null && vmsg.createdAt < prev.createdAt) {
                        ok = false;
                    } else {
                        // The following item is compared without skipping anything, so it may be a
                        // separator.
                        ConversationMessage next = conversation.getMessage(i + 1);
                        if (next != null && vmsg.createdAt > next.createdAt) {
                            ok = false;
                        }
                    }
                }

                if (ok) {
                    boolean update = conversation.refreshSeparatorAt(i);
                    // getChangedRange starts one item earlier, so flags from i - 2 to i + 1 are
                    // recomputed.
                    IdPair<Integer, Integer> changed = conversation.getChangedRange(conversation.messages, i - 1, i + 1);

                    int iStart, iFinish;

                    if (update) {
                        conversation.notifyDataChanged();
                    } else {

                        if (changed != null) {
                            // The range is widened to include i itself, since the message's own
                            // content changed even when no flags did.
                            iStart = Math.min(i, changed.first);
                            iFinish = Math.max(i, changed.second);
                        } else {
                            iStart = iFinish = i;
                        }

                        // With the list unchanged, iStart never exceeds iFinish and iFinish stays
                        // inside the list, so any listener gets a full data change.
                        if (conversation.listener != null && iStart <= iFinish && iFinish < conversation.messages.size()) {
                            conversation.notifyDataChanged();
                        }
                    }

                } else {

                    // The message is taken out, the marker at the gap is dropped if left alone or
                    // added if the neighbours now span two days, flags are relinked across the
                    // gap, and the message is reinserted by time.
                    conversation.messages.remove(i);
                    conversation.refreshSeparatorAt(i - 1);
                    conversation.getChangedRange(conversation.messages, i - 1, i + 1);
                    conversation.insertMessage(message);

                    conversation.notifyDataChanged();
                }
            }
        }

        // Reached on every path, telling the listener the data changed even when nothing moved.
        conversation.notifyListenerUpdated();
    }
}
