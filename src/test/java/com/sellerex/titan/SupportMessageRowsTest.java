/*
 * Drives the conversation screen through the game shell and checks the rows its message list
 * shows. Each test gets a screen from conversationScreen, which starts the SDK, logs a player in
 * and submits the form. The shared HelpDeskServer then adds agent messages, screenshot requests or
 * files, and SupportSdkTest.foreground makes the SDK sync them in. The static helpers find rows by
 * scrolling the RecyclerView one position at a time and reading only TextViews that are shown.
 * SupportSdkTest reuses these helpers for its own screens.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.support.activities.ParentActivity;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.HelpDeskServer;

/** The conversation screen's rows (MessagesAdapter and the SDK's message rows), from the shell's bridge. */
@RunWith(RobolectricTestRunner.class)
public class SupportMessageRowsTest {
    private GameApp game;
    private HelpDeskServer server;

    @Before
    public void launch() throws Exception {
        // launch() returns a future, and get() blocks until the GameApp is up, so every test
        // starts with a running game.
        game = (GameApp) TestGame.launch().get();
        server = HelpDeskServer.shared();
        // HelpDeskServer.shared() hands every test the same instance, so it is reset here to drop
        // issues, config and calls left by earlier tests.
        server.reset();
    }

    /** The engine starts the SDK, the player logs in, asks for the conversation and sends the form: its screen. */
    private ParentActivity conversationScreen(String description) throws Exception {
        SupportSdkTest.startSupport(game, server);
        // The entry is put in the server's config before the foreground below, so it is in place
        // for the sync that follows the login.
        server.config.put("gotoConversationAfterContactUs", true);
        HelpshiftTitan.login("player-r", "Ann", "ann@example.com");
        // idle runs the main-looper work the login posted; foreground then makes the SDK sync as
        // the logged-in player.
        TestGame.idle();
        SupportSdkTest.foreground();
        ParentActivity screen = SupportSdkTest.showConversation(game);
        SupportSdkTest.submit(screen, description);
        return screen;
    }

    /** The conversation's list, laid out. */
    static RecyclerView list(ParentActivity screen) {
        // Pending layout passes run before the lookup. The result is null when the screen has no
        // message list, and row() guards against that.
        TestGame.idle();
        return screen.findViewById(R.id.hs__messagesList);
    }

    /** The first row that passes `test`, or null: the list is scrolled through as a user reads it, and the row found stays in view. */
    static View row(ParentActivity screen, Predicate<View> test) {
        RecyclerView list = list(screen);
        // The item count is read again on every pass, so rows that a sync adds during the scroll
        // are still reached. A null list or adapter ends the search at once with null.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // A scroll only lays rows out after idle, and an unlaid position gives a null holder,
            // which is skipped. With three items, positions 0, 1 and 2 are visited in turn.
            // Scrolling stops at the first row that passes, so that row stays on screen. The
            // predicate may also collect values and always return false, which visits every
            // position.
            list.scrollToPosition(i);
            TestGame.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && test.test(holder.itemView)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Each row on the screen has its place in the list and shows the texts a row bound afresh to that place shows. */
    static boolean rowsMatch(ParentActivity screen) {
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder shown = list.getChildViewHolder(list.getChildAt(i));
            // A shown holder with NO_POSITION is not tied to any place in the list, so it counts
            // as a mismatch.
            int position = shown.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            // A new holder of the same view type is bound to the same position. If the shown row
            // still holds another position's text, the two differ.
            RecyclerView.ViewHolder fresh = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(fresh, position);
            for (int id : new int[]{R.id.admin_message_text, R.id.user_message_text}) {
                View a = shown.itemView.findViewById(id);
                View b = fresh.itemView.findViewById(id);
                // Both views must be present or both absent, and present views must show equal
                // strings. Only the admin and user message texts are compared.
                if ((a == null) != (b == null) || a != null && !((TextView) a).getText().toString().equals(((TextView) b).getText().toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The row whose view `id` is shown with a text that starts with `text`, or null. */
    static View row(ParentActivity screen, int id, String text) {
        // The null check comes first, so startsWith never receives null from a hidden or missing
        // view.
        return row(screen, row -> text(row, id) != null && text(row, id).startsWith(text));
    }

    /** The text the row's view `id` shows, or null where it shows none. */
    static String text(View row, int id) {
        View view = row.findViewById(id);
        // isShown needs the view and all its ancestors to be visible, so text in a hidden part of
        // a row reads as null. A view that is not a TextView also gives null.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    private String issueId() {
        // The tests here file one conversation before calling this, so the first key is its id. An
        // empty map would throw NoSuchElementException.
        return server.issues.keySet().iterator().next();
    }

    /**
     * The user's message shows in a user's row with its time; the agent's reply arrives on sync in
     * an agent's row, with no divider between the two (one conversation); the agent's screenshot request shows with its
     * attach button, which opens the image picker; an agent's file shows by its name and size.
     */
    @Test
    public void theConversationShowsEachMessageInARowOfItsKind() throws Exception {
        ParentActivity screen = conversationScreen("Lost my gems");
        // Message 0 is the user's first message. Its displayed date is what the user row's date
        // text must show.
        ConversationMessage first = SupportSdkTest.active().messages.get(0);
        View user = row(screen, R.id.user_message_text, "Lost my gems");
        assertEquals(first.getDisplayedDate(), text(user, R.id.user_date_text));

        // The reply exists only on the server until foreground makes the SDK sync, and drain waits
        // for that work.
        server.addAgentMessage(issueId(), "Which server do you play on?");
        SupportSdkTest.foreground();
        ConversationMessage reply = SupportSdkTest.active().messages.get(1);
        View agent = row(screen, R.id.admin_message_text, "Which server do you play on?");
        assertEquals(reply.getDisplayedDate(), text(agent, R.id.admin_date_text));
        // Every row in the list is searched for a divider view, and null means none of them has
        // one.
        assertNull(row(screen, row -> row.findViewById(R.id.conversations_divider) != null));

        server.addScreenshotRequest(issueId(), "Please send a screenshot");
        SupportSdkTest.foreground();
        // The request row is polled for rather than read once, because it can appear after the
        // sync's drain returns.
        TestGame.await(() -> row(screen, R.id.admin_attachment_request_text, "Please send a screenshot") != null);
        View request = row(screen, R.id.admin_attachment_request_text, "Please send a screenshot");
        // The click starts an activity for a result, which the screen's shadow records.
        // ACTION_GET_CONTENT is the picker's action.
        request.findViewById(R.id.admin_attach_screenshot_button).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        // The file is 2048 bytes, which shows as "2 KB" (2048 / 1024 = 2). The row is found by
        // that size text, and its file name is read from the same row.
        server.addAgentAttachment(issueId(), "Here is the report", "report.pdf", "application/pdf", new byte[2048], null);
        SupportSdkTest.foreground();
        TestGame.await(() -> row(screen, R.id.attachment_file_size, "2 KB") != null);
        assertEquals("report.pdf", text(row(screen, R.id.attachment_file_size, "2 KB"), R.id.attachment_file_name));
    }

    /**
     * The server's time for the user's first message is a little before the one the device gave it
     * (its answer took that long). With the agent's reply shown, the screen is stopped and started
     * again with a push in between: one date marker stands for the day.
     */
    @Test
    public void afterTheScreenIsStoppedAndStartedAgainOneDateMarkerStandsForTheDay() throws Exception {
        ParentActivity screen = conversationScreen("Lost my gems");
        // createdAt is the device's time for the first message. The server's time is set 5 ms
        // earlier, formatted with the SDK's own DateFormatter so the SDK can parse it.
        long sent = SupportSdkTest.active().messages.get(0).createdAt;
        // Requests are served on other threads, so the server's maps are changed only while
        // holding its lock.
        synchronized (server) {
            server.issues.get(issueId()).put("created_at",
                    com.helpshift.common.util.DateFormatter.dateFormat.format(new java.util.Date(sent - 5)));
        }
        server.addAgentMessage(issueId(), "Which server do you play on?");
        SupportSdkTest.foreground();
        TestGame.await(() -> row(screen, R.id.admin_message_text, "Which server do you play on?") != null);

        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping the activity by hand, then backgrounding the process, gives the
        // state in which a push arrives for a screen that is not shown.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        SupportSdkTest.background();
        server.addAgentMessage(issueId(), "Are you there?");
        java.util.Map<String, String> push = new java.util.HashMap<>();
        push.put("origin", "helpshift");
        push.put("alert", "An agent replied.");
        // The push has origin "helpshift", so the SDK handles it, and drain waits for the fetch it
        // queues.
        SupportSdkTest.messagingService(game).onMessageReceived(new com.google.firebase.messaging.RemoteMessage("sender", push, null));
        SupportSdkTest.drain();
        // The activity comes back through restart, start and resume, in the order the platform
        // uses, before foreground syncs again.
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        SupportSdkTest.foreground();
        TestGame.await(() -> row(screen, R.id.admin_message_text, "Are you there?") != null);

        java.util.List<String> markers = new java.util.ArrayList<>();
        // The predicate adds each marker's text and then returns false, because add returns true
        // and is negated. row() therefore scrolls the whole list and collects one entry per
        // date-marker row.
        row(screen, r -> text(r, R.id.system_message) != null && !markers.add(text(r, R.id.system_message)));
        assertEquals(1, markers.size());
    }

    /** A link in the agent's text opens (after the view model hears of it); a long press on a text offers to copy it. */
    @Test
    public void aLinkInTheAgentsTextOpensAndATextCanBeCopied() throws Exception {
        ParentActivity screen = conversationScreen("Lost my gems");
        server.addAgentMessage(issueId(), "See https://example.com/help");
        SupportSdkTest.foreground();
        // The match is on the prefix "See", because the shown text goes on with the link.
        TestGame.await(() -> row(screen, R.id.admin_message_text, "See") != null);
        TextView agent = row(screen, R.id.admin_message_text, "See").findViewById(R.id.admin_message_text);
        ((Spanned) agent.getText()).getSpans(0, agent.length(), URLSpan.class)[0].onClick(agent);
        // Clicking the first URLSpan starts an ACTION_VIEW intent carrying the link, which the
        // shadow records as the next started activity.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/help", opened.getDataString());

        TextView mine = row(screen, R.id.user_message_text, "Lost my gems").findViewById(R.id.user_message_text);
        // The long press opens a dialog, and idle lets it show before it is read.
        mine.performLongClick();
        TestGame.idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.hs__copy), menu.getListView().getAdapter().getItem(0).toString());
        // Clicking item 0, the copy entry, puts the message text on the clipboard, which is then
        // read back.
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lost my gems", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
