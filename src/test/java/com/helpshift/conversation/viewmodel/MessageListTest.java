/*
 * Robolectric tests of MessageList, checking the order of conversation messages and the rows added
 * between them. Each test builds a fresh list and fills it with updateConversation. After each
 * later change, the test runs the main looper before asserting on list.messages, because the list
 * updates through work posted there. All times are a few seconds after NOON, and every
 * conversation state carries that same time.
 */
package com.helpshift.conversation.viewmodel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import static org.junit.Assert.assertEquals;

import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.CorePlatform;
import com.helpshift.conversation.flow.ConversationItem;
import com.helpshift.conversation.message.AdminTextMessage;
import com.helpshift.conversation.message.ConversationDividerMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.SystemMessage;
import com.helpshift.conversation.model.ConversationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * Rounds a fixed millisecond count down to a multiple of 86,400,000 ms (one day) and adds
     * 43,200,000 ms (12 hours), giving midnight UTC plus twelve hours. Times a few seconds later
     * stay far from a UTC day boundary.
     */
    private static final long NOON = 1_700_000_000_000L / 86_400_000L * 86_400_000L + 43_200_000L;

    /** Messages are ordered by their state's position before their time; a later, older message goes in by its time. */
    @Test
    public void ordersByStatePositionThenTimeAndInsertsAnOlderMessageByTime() {
        Domain domain = new Domain(null);
        // The platform is built with fixed strings, and the domain with no argument.
        MessageList list = new MessageList(new CorePlatform(RuntimeEnvironment.getApplication(), "key", "localhost", "app"), domain);
        AdminTextMessage first = message("1", 1, NOON + 2000);
        AdminTextMessage second = message("2", 2, NOON + 1000);
        AdminTextMessage third = message("3", 3, NOON + 3000);

        // Trace: message "1" is in the state with position 0, so it comes first, even though its
        // time (NOON+2000) is later than "2" (NOON+1000). "2" and "3" share position 1 and are
        // ordered by time, 1000 before 3000. The messages go in reversed to show that input order
        // doesn't count.
        list.updateConversation(Arrays.asList(state(1, 0), state(2, 1), state(3, 1)),
                new ArrayList<ConversationMessage>(Arrays.asList(third, second, first)), false, null);
        assertEquals(Arrays.asList("1", "2", "3"), shownIds(list));

        // "4" has position 1 and NOON+1500, so by time it lands between "2" (1000) and "3" (3000),
        // giving 1, 2, 4, 3.
        list.addMessages(Collections.singletonList(message("4", 2, NOON + 1500)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1", "2", "4", "3"), shownIds(list));
    }

    /** A changed message stays in the list (its caller hands it on as updated); a removed one leaves it. */
    @Test
    public void anUpdatedMessageStaysAndARemovedOneLeaves() {
        Domain domain = new Domain(null);
        MessageList list = new MessageList(new CorePlatform(RuntimeEnvironment.getApplication(), "key", "localhost", "app"), domain);
        AdminTextMessage first = message("1", 1, NOON + 1000);
        AdminTextMessage second = message("2", 2, NOON + 2000);
        list.updateConversation(Arrays.asList(state(1, 0), state(2, 1)),
                new ArrayList<ConversationMessage>(Arrays.asList(first, second)), false, null);

        // The body is changed on the object itself, so notifyMessagesUpdated gets the same
        // instance that the list holds.
        second.body = "edited";
        list.notifyMessagesUpdated(new ArrayList<ConversationMessage>(Collections.singletonList(second)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1", "2"), shownIds(list));

        // Idling the looper here too means the removal shows only after the posted work runs.
        list.removeMessage(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("2"), shownIds(list));
    }

    /**
     * Messages of one conversation on one day share one date marker with nothing between them;
     * the next conversation starts after a divider, with its own date marker.
     */
    @Test
    public void separatesConversationsNotMessages() {
        Domain domain = new Domain(null);
        MessageList list = new MessageList(new CorePlatform(RuntimeEnvironment.getApplication(), "key", "localhost", "app"), domain);
        list.updateConversation(Arrays.asList(state(1, 0), state(2, 1)),
                new ArrayList<ConversationMessage>(Arrays.asList(message("1", 1, NOON + 1000),
                        message("2", 1, NOON + 2000), message("3", 2, NOON + 3000))), false, null);

        List<String> rows = new ArrayList<>();
        // Non-text rows are named by type and conversation, so the assertion also checks where the
        // date markers and dividers fall.
        for (ConversationMessage m : list.messages) {
            rows.add(m instanceof ConversationDividerMessage ? "divider@" + m.conversationLocalId
                    : m instanceof SystemMessage ? "date@" + m.conversationLocalId : m.id);
        }
        // "1" and "2" share conversation 1 and one day, so there is one marker and nothing between
        // them. Conversation 2 adds a divider and then its own date marker before "3".
        assertEquals(Arrays.asList("date@1", "1", "2", "divider@2", "date@2", "3"), rows);
    }

    private static AdminTextMessage message(String id, long conversationLocalId, long createdAt) {
        // The server id is "s" plus the id, and the body is "text " plus the id; the conversation
        // is set after the message is constructed.
        AdminTextMessage message = new AdminTextMessage("s" + id, id, "text " + id, createdAt, "agent");
        message.conversationLocalId = conversationLocalId;
        return message;
    }

    private static ConversationItem state(long id, int position) {
        // Only the id and the position vary; every state has time NOON and the same status.
        return new ConversationItem(id, position, null, NOON, "title", false, ConversationStatus.WAITING_FOR_AGENT, true);
    }

    /**
     * Counts only AdminTextMessage rows, so date markers and dividers never show up in the ids.
     */
    private static List<String> shownIds(MessageList list) {
        List<String> ids = new ArrayList<>();
        for (ConversationMessage m : list.messages) {
            if (m instanceof AdminTextMessage) {
                ids.add(m.id);
            }
        }
        return ids;
    }
}
