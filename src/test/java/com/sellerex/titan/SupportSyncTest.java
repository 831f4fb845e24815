/*
 * Drives the support SDK's conversation sync end to end under Robolectric. Each test logs a player
 * in through SupportSdkTest's helpers, seeds conversations and agent messages on the shared
 * HelpDeskServer, then makes the SDK poll, take a push or page history by calling
 * SupportSdkTest.foreground, the messaging service or a drag on the message list. It then checks
 * what reaches the conversation store, the screen's rows, the unread count and the server's read
 * receipts and call log. Most steps idle, drain or await before asserting, because the SDK
 * finishes its work on the main looper and on background threads, and an earlier read would see
 * the old state.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;

import com.helpshift.common.download.Platform;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.AdminTextMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.store.ConversationStore;
import com.helpshift.config.model.AppSettings;
import com.helpshift.user.UserProfile;
import com.helpshift.support.activities.ParentActivity;
import com.helpshift.util.Core;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HelpDeskServer;

/** The support SDK's conversation sync, from the shell's bridge, with an agent at the help-desk server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportSyncTest {
    /**
     * Set anew before every test; the cast relies on the manifest's launcher activity being a
     * GameApp.
     */
    private GameApp game;
    private HelpDeskServer server;

    @Before
    public void launch() throws Exception {
        game = (GameApp) TestGame.launch().get();
        // shared() hands back one server across tests, so it is reset here to keep an earlier
        // test's issues, receipts and calls out of this test's counts.
        server = HelpDeskServer.shared();
        server.reset();
    }

    /** The player opens a conversation from the form, then leaves it. */
    private String startConversation(String description) throws Exception {
        // Logs in as "player-s", opens the conversation form, submits the description and closes
        // the form, so each test starts with no conversation screen showing.
        SupportSdkTest.logIn(game, server, "player-s");
        ParentActivity form = SupportSdkTest.showConversation(game);
        SupportSdkTest.submit(form, description);
        form.finish();
        // After the reset and a single submit the server holds exactly one issue, so the first key
        // is this conversation's id.
        return server.issues.keySet().iterator().next();
    }

    private static int unreadCount() {
        // Asks the bridge for a fresh count, then idles the main looper so the answer is stored
        // before it is read; without the idle the previous count would come back.
        HelpshiftTitan.requestNotificationCount();
        TestGame.idle();
        return HelpshiftTitan.getNotificationCount();
    }

    @Test
    public void anAgentsReplyArrivesOnTheForegroundSyncAndShowsInTheConversation() throws Exception {
        String issue = startConversation("Lost my gems");
        // addAgentMessage returns the new message's server id, which is checked below against the
        // stored message.
        String reply = server.addAgentMessage(issue, "Which server do you play on?");

        SupportSdkTest.foreground();
        // Two entries means the user's message and the agent's reply: the poll merged the server's
        // copy of the first message rather than adding it again.
        List<?> messages = SupportSdkTest.active().messages;
        assertEquals(2, messages.size());
        AdminTextMessage agent = (AdminTextMessage) messages.get(1);
        assertEquals(reply, agent.serverId);
        assertEquals("Which server do you play on?", agent.body);
        // The user's first message is the server's, not a second copy.
        assertEquals(issue + "-0", SupportSdkTest.active().messages.get(0).serverId);

        ParentActivity screen = SupportSdkTest.showConversation(game);
        assertTrue(SupportMessageRowsTest.row(screen, com.helpshift.R.id.admin_message_text, "Which server do you play on?") != null);

        // With the screen open, the next reply shows in its list as the poll brings it.
        server.addAgentMessage(issue, "Europe?");
        SupportSdkTest.foreground();
        // The poll's result reaches the open list only after its thread and the main looper have
        // both run, so this waits instead of checking once.
        TestGame.await(() -> SupportMessageRowsTest.row(screen, com.helpshift.R.id.admin_message_text, "Europe?") != null);
        // And in the rounds after it, every row on the screen shows its own message's text.
        RecyclerView list = SupportMessageRowsTest.list(screen);
        // Four rounds of two notes each put eight notes on the list, the last being "Agent note
        // 4.2". After scrolling, rows are recycled, so rowsMatch checks that each bound row still
        // shows its own message.
        for (int round = 1; round <= 4; round++) {
            // The user reads down to the end.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Waits until the last position has a bound holder, so the scroll has settled before
            // new messages arrive.
            TestGame.await(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
            server.addAgentMessage(issue, "Agent note " + round + ".1");
            server.addAgentMessage(issue, "Agent note " + round + ".2");
            SupportSdkTest.foreground();
            TestGame.await(() -> SupportMessageRowsTest.rowsMatch(screen));
        }
        assertTrue(SupportMessageRowsTest.row(screen, com.helpshift.R.id.admin_message_text, "Agent note 4.2") != null);
    }

    @Test
    public void anAgentMessageWhileTheScreenIsClosedRaisesTheUnreadCountAndOnTheOpenScreenIsRead() throws Exception {
        String issue = startConversation("Lost my gems");
        // The user's own first message never counts as unread.
        assertEquals(0, unreadCount());
        server.addAgentMessage(issue, "Hello!");
        server.addAgentMessage(issue, "Which server do you play on?");
        SupportSdkTest.foreground();
        // Both agent messages arrived while no screen showed the conversation, so both count.
        assertEquals(2, unreadCount());

        ParentActivity screen = SupportSdkTest.showConversation(game);
        assertEquals(0, unreadCount());
        // Opening the screen marks both messages read with a single receipt, not one receipt per
        // message.
        assertEquals(1, server.readReceipts.get(issue).size());
        // A reply the push tells of while the screen shows the conversation is shown read: not counted, its receipt sent.
        server.addAgentMessage(issue, "Still there?");
        // The same payload is delivered again below for the push that arrives in the background.
        Map<String, String> push = new java.util.HashMap<>();
        push.put("origin", "helpshift");
        push.put("alert", "An agent replied.");
        // Calls the messaging service directly, as a delivered Firebase message would.
        SupportSdkTest.messagingService(game).onMessageReceived(new com.google.firebase.messaging.RemoteMessage("sender", push, null));
        TestGame.idle();
        // idle runs the main looper's share of the push handling; drain then finishes the SDK's
        // background work the push started.
        SupportSdkTest.drain();
        assertTrue(SupportMessageRowsTest.row(screen, com.helpshift.R.id.admin_message_text, "Still there?") != null);
        assertEquals(0, unreadCount());
        assertEquals(2, server.readReceipts.get(issue).size());
        // So is one the foreground's poll brings.
        server.addAgentMessage(issue, "Hello?");
        SupportSdkTest.foreground();
        assertEquals(0, unreadCount());
        assertEquals(3, server.readReceipts.get(issue).size());

        // With the screen stopped (Home) and the app in the background, a push shows its notification and counts unread.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause, then stop, in the order Android uses for Home; background() then puts the whole
        // app in the background.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        SupportSdkTest.background();
        server.addAgentMessage(issue, "Are you there?");
        SupportSdkTest.messagingService(game).onMessageReceived(new com.google.firebase.messaging.RemoteMessage("sender", push, null));
        SupportSdkTest.drain();
        assertEquals(1, unreadCount());
        // The receipt count stays at three because nothing is marked read while the screen is
        // stopped.
        assertEquals(3, server.readReceipts.get(issue).size());
        android.app.NotificationManager notifications = (android.app.NotificationManager) game.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Back on the screen, the conversation is read again.
        instrumentation.callActivityOnRestart(screen);
        SupportSdkTest.drain();
        assertEquals(0, unreadCount());
        // The notification's tap opens the support screen at that conversation.
        android.content.Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ParentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(SupportSdkTest.active().localId, tap.getSerializableExtra("conversationIdInPush"));
        // A fresh ParentActivity built from that Intent shows the user's first message, so the
        // extra opened the right conversation.
        ParentActivity opened = org.robolectric.Robolectric.buildActivity(ParentActivity.class, tap).setup().get();
        assertTrue(SupportMessageRowsTest.row(opened, com.helpshift.R.id.user_message_text, "Lost my gems") != null);
    }

    @Test
    public void openingAConversationWithUnreadAgentMessagesSendsTheReadReceiptOnce() throws Exception {
        String issue = startConversation("Lost my gems");
        server.addAgentMessage(issue, "Hello!");
        SupportSdkTest.showConversation(game);
        List<Map<String, String>> receipts = server.readReceipts.get(issue);
        assertEquals(1, receipts.size());
        // The receipt reports the "read" state and a read_at time; the stored agent message (index
        // 1) keeps that same time.
        assertEquals("read", receipts.get(0).get("md_state"));
        assertNotNull(receipts.get(0).get("read_at"));
        assertEquals(receipts.get(0).get("read_at"), SupportSdkTest.active().messages.get(1).readAt);

        SupportSdkTest.showConversation(game);
        // Reopening sends no second receipt, because the message is already read.
        assertEquals(1, server.readReceipts.get(issue).size());
    }

    @Test
    public void olderMessagesOfAConversationPageInFromTheHistory() throws Exception {
        SupportSdkTest.logIn(game, server, "player-s");
        // A conversation of the user's from another device, longer than a poll answers.
        server.pageSize = 2;
        String issue = server.addConversation("player-s", "Lost my gems");
        for (String reply : new String[] {"one", "two", "three"}) {
            server.addAgentMessage(issue, reply);
        }
        SupportSdkTest.foreground();
        Platform platform = Core.getController().getPlatform();
        Conversation held = platform.getConversationStore().getConversationByUuid(issue);
        assertEquals(Arrays.asList("two", "three"), bodies(held.messages));

        // The conversation's screen, its list scrolled to the top, pages back from its oldest
        // message: the device holds nothing older, so the page after asks the server's history.
        ParentActivity screen = SupportSdkTest.showConversation(game);
        // The call count is noted first, so the checks below count only the calls the scrolls
        // make.
        int calls = server.calls.size();
        // The first pull to the top finds nothing older on the device; the second sends exactly
        // one request, to the history path.
        scrollToTop(screen);
        scrollToTop(screen);
        assertEquals(calls + 1, server.calls.size());
        assertTrue(server.calls.get(calls).startsWith("/conversations/history/"));
        assertNotNull(SupportMessageRowsTest.row(screen, com.helpshift.R.id.user_message_text, "Lost my gems"));
        assertNotNull(SupportMessageRowsTest.row(screen, com.helpshift.R.id.admin_message_text, "one"));
        List<ConversationMessage> stored = platform.getConversationStore().getMessagesForConversation(held.localId);
        // Sorted first, because the test does not rely on the order the store returns.
        com.helpshift.conversation.ConversationHelper.sortMessages(stored);
        assertEquals(Arrays.asList("Lost my gems", "one", "two", "three"), bodies(stored));

        // Nothing older is left: the top asks the server nothing more, and the screen's
        // conversation holds each message once.
        scrollToTop(screen);
        assertEquals(calls + 1, server.calls.size());
        assertEquals(Arrays.asList("Lost my gems", "one", "two", "three"), bodies(SupportSdkTest.active().messages));
    }

    /** The user drags the screen's list down to its top, and what that starts runs. */
    private static void scrollToTop(ParentActivity screen) throws Exception {
        RecyclerView list = SupportMessageRowsTest.list(screen);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 10, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SupportSdkTest.drain();
        SupportSdkTest.drain();
    }

    @Test
    public void theHistoryBringsTheUsersOlderConversationBeforeTheLatest() throws Exception {
        SupportSdkTest.logIn(game, server, "player-s");
        // The older conversation gets an agent reply; the newer one, added after it, is the
        // latest.
        String older = server.addConversation("player-s", "Gems gone");
        server.addAgentMessage(older, "Restored.");
        server.addConversation("player-s", "Lost my gems again");
        SupportSdkTest.foreground();
        Platform platform = Core.getController().getPlatform();
        UserProfile user = Core.getController().getUserStore().getCurrentProfile();
        // The poll brings only the latest conversation, so the store holds one.
        assertEquals(1, platform.getConversationStore().getConversations(user.id).size());

        // The latest one's screen, scrolled to its top, asks the history: the older conversation
        // comes into the store, not onto this screen, and once an older one is held the top asks
        // nothing more.
        ParentActivity screen = SupportSdkTest.showConversation(game);
        // The two pulls bring the older conversation and its messages into the store, while the
        // open screen keeps only the latest conversation's message.
        scrollToTop(screen);
        scrollToTop(screen);
        Conversation stored = platform.getConversationStore().getConversationByUuid(older);
        assertNotNull(stored);
        List<ConversationMessage> messages = platform.getConversationStore().getMessagesForConversation(stored.localId);
        com.helpshift.conversation.ConversationHelper.sortMessages(messages);
        assertEquals(Arrays.asList("Gems gone", "Restored."), bodies(messages));
        assertEquals(2, platform.getConversationStore().getConversations(user.id).size());
        assertEquals(Arrays.asList("Lost my gems again"), bodies(SupportSdkTest.active().messages));
        int calls = server.calls.size();
        scrollToTop(screen);
        // Once an older conversation is held, a further pull sends nothing.
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void aPreissueNotSyncedWithinTheResetIntervalIsRejectedOnTheServerAndTheDevice() throws Exception {
        SupportSdkTest.logIn(game, server, "player-s");
        String preissue = server.addPreissue("player-s", "Hi! How can we help?");
        SupportSdkTest.foreground();
        ConversationStore store = Core.getController().getPlatform().getConversationStore();
        Conversation held = store.getConversationByUuid(preissue);
        assertTrue(held.isPreIssue());
        // A pre-issue fresh from the server starts out waiting for an agent.
        assertEquals(ConversationStatus.WAITING_FOR_AGENT, held.state);

        // Synced at the last foreground: the next one keeps it.
        SupportSdkTest.foreground();
        // The second foreground comes inside the reset interval, so no pre-issue request is sent.
        assertFalse(server.calls.contains("/preissues/" + preissue + "/"));

        // The app comes back after longer than the reset interval since the pre-issue's last sync.
        held.lastSyncTime -= (AppSettings.MIN_PREISSUE_RESET_INTERVAL + 1) * 1000L;
        SupportSdkTest.foreground();
        // The equality check stays false for any other state, null included, until the server
        // marks the pre-issue rejected.
        TestGame.await(() -> Integer.valueOf(ConversationStatus.REJECTED.value).equals(server.state(preissue)));
        // The reset runs beside that foreground's poll, which may have read the server first; from
        // the next poll on the device holds it rejected.
        SupportSdkTest.foreground();
        assertEquals(ConversationStatus.REJECTED, store.getConversationByUuid(preissue).state);
    }

    /**
     * Keeps the list's order, so callers sort the messages first whenever order matters.
     */
    private static List<String> bodies(List<? extends ConversationMessage> messages) {
        List<String> bodies = new ArrayList<>();
        for (ConversationMessage message : messages) {
            bodies.add(message.body);
        }
        return bodies;
    }
}
