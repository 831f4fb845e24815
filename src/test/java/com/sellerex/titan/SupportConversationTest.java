/*
 * Robolectric tests drive the conversation screen by clicks on its views. The shared help desk
 * server plays the agent and the bot and records what the SDK posts. `conversationScreen` logs a
 * player in, creates an issue through the form and reopens the conversation. Anything added or
 * changed on the server reaches the SDK only after `SupportSdkTest.foreground` polls. The tests
 * then wait on views, or on what `posted` finds on the server. The helpers `posted` and `issueId`
 * read the server's maps under its monitor, and one test holds that monitor itself so that a reply
 * can be seen while it is still sending.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.model.ConversationStatus;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.support.activities.ParentActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.HelpDeskServer;

/** The conversation screen's jobs (messages, bot options, resolution and survey), from the shell's bridge. */
@RunWith(RobolectricTestRunner.class)
public class SupportConversationTest {
    private GameApp game;
    /**
     * Reset before each test, so each test's issues, threads, surveys and injected failures start
     * empty.
     */
    private HelpDeskServer server;

    @Before
    public void launch() throws Exception {
        game = (GameApp) TestGame.launch().get();
        server = HelpDeskServer.shared();
        server.reset();
    }

    /** The SDK started, a user logged in, and a conversation created from the form; its screen. */
    private ParentActivity conversationScreen() throws Exception {
        SupportSdkTest.logIn(game, server, "player-c");
        // Polls once before the form is shown, so the SDK has been in the foreground with this
        // user before the issue is created.
        SupportSdkTest.foreground();
        ParentActivity form = SupportSdkTest.showConversation(game);
        SupportSdkTest.submit(form, "Lost my gems");
        form.finish();
        // With the issue created, showing again gives the conversation screen the tests act on.
        return SupportSdkTest.showConversation(game);
    }

    /** The row of the user's or the agent's message whose text starts with body. */
    private static View row(ParentActivity screen, String body) {
        View row = SupportMessageRowsTest.row(screen, R.id.user_message_text, body);
        // Looks up the user's text first and falls back to the agent's. The result is null when
        // neither row exists, which tests use to assert that a message is absent.
        return row != null ? row : SupportMessageRowsTest.row(screen, R.id.admin_message_text, body);
    }

    /** The user's message with this text in the open conversation. */
    private static OutboundMessage sent(ParentActivity screen, String body) {
        // Reads the view model's store rather than the rows, so the state checked is the message's
        // own. The first message whose body matches exactly is returned.
        for (ConversationMessage message : screen.conversationViewModel.conversationStore.getCurrent().messages) {
            if (message instanceof OutboundMessage && body.equals(message.body)) {
                return (OutboundMessage) message;
            }
        }
        return null;
    }

    /** Types the reply and sends it with the keyboard's send action. */
    private static void reply(ParentActivity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.hs__messageText)).setText(text);
        ((EditText) screen.findViewById(R.id.hs__messageText)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Drained twice, as every send in these tests is, so work queued during the first pass
        // also completes before the test reads results.
        SupportSdkTest.drain();
        SupportSdkTest.drain();
    }

    /** The conversation created last. */
    private String issueId() {
        synchronized (server) {
            // Copies the keys and takes the last one, the issue created most recently as long as
            // the map keeps insertion order. After a second conversation exists, this is the
            // second issue.
            return new java.util.ArrayList<>(server.issues.keySet()).get(server.issues.size() - 1);
        }
    }

    @Test
    public void aReplyShowsSendingThenSentAndAFailedOneOffersRetryWhichSendsIt() throws Exception {
        ParentActivity screen = conversationScreen();
        assertTrue(row(screen, "Lost my gems") != null);

        // While the server has not answered, the reply shows as sending.
        synchronized (server) {
            ((EditText) screen.findViewById(R.id.hs__messageText)).setText("Any news?");
            // The click happens while the test holds the server's monitor, so the row is checked
            // before the server has recorded the reply.
            screen.findViewById(R.id.hs__sendMessageBtn).performClick();
            TestGame.await(() -> row(screen, "Any news?") != null);
            // The date slot of a pending reply shows the sending text instead of a date.
            assertEquals(screen.getString(R.string.hs__sending_msg), SupportMessageRowsTest.text(row(screen, "Any news?"), R.id.user_date_text));
        }
        // Drained only after the monitor is released, so the held reply can reach the server.
        SupportSdkTest.drain();
        SupportSdkTest.drain();
        OutboundMessage sent = sent(screen, "Any news?");
        assertEquals(MessageState.SENT, sent.state);
        // Once sent, the same slot shows the message's displayed date.
        assertEquals(sent.getDisplayedDate(), SupportMessageRowsTest.text(row(screen, "Any news?"), R.id.user_date_text));
        List<Map<String, String>> posted = server.messages.get(issueId());
        assertEquals("Any news?", posted.get(posted.size() - 1).get("body"));
        // The composer is emptied after a successful send.
        assertEquals("", ((EditText) screen.findViewById(R.id.hs__messageText)).getText().toString());

        // Makes exactly one post to this issue's messages path fail, so "Hello?" fails once and
        // its retry goes through.
        server.failNext("/issues/" + issueId() + "/messages/", 1);
        reply(screen, "Hello?");
        View failed = row(screen, "Hello?");
        // The failed message stays in the conversation, retryable, and its row shows the failure
        // text.
        assertEquals(MessageState.UNSENT_RETRYABLE, sent(screen, "Hello?").state);
        assertEquals(screen.getString(R.string.hs__sending_fail_msg), SupportMessageRowsTest.text(failed, R.id.user_date_text));
        // Counted after the failed attempt, so a successful retry must add exactly one message.
        int before = server.messages.get(issueId()).size();

        failed.findViewById(R.id.user_message_retry_button).performClick();
        SupportSdkTest.drain();
        SupportSdkTest.drain();
        assertEquals(MessageState.SENT, sent(screen, "Hello?").state);
        assertEquals(before + 1, server.messages.get(issueId()).size());
        // `posted` is the list fetched before these replies; its last entry is now the retried
        // text.
        assertEquals("Hello?", posted.get(posted.size() - 1).get("body"));
    }

    @Test
    public void afterAUserSwitchShowConversationShowsTheSecondUsersOwnConversationWhereItsReplyGoes() throws Exception {
        // The first user's screen is closed before the switch.
        conversationScreen().finish();
        String first = issueId();
        HelpshiftTitan.loginWithIdentifier("player-d");
        TestGame.idle();
        SupportSdkTest.drain();
        // The second user's conversation is created directly on the server, not through the form,
        // so the SDK learns of it only on the next poll.
        String second = server.addConversation("player-d", "My shop is empty");
        SupportSdkTest.foreground();

        ParentActivity screen = SupportSdkTest.showConversation(game);
        assertTrue(row(screen, "My shop is empty") != null);
        // The first user's message must not appear on the second user's screen.
        assertNull(row(screen, "Lost my gems"));
        reply(screen, "Still empty");
        List<Map<String, String>> posted = server.messages.get(second);
        assertEquals("Still empty", posted.get(posted.size() - 1).get("body"));
        // No message was ever posted to the first issue, so the reply cannot have gone there.
        assertNull(server.messages.get(first));
    }

    /** The agent sets the conversation's state at the help desk; the SDK hears of it on the next poll. */
    private void agentSets(ConversationStatus state) throws Exception {
        server.agentSets(issueId(), state);
        // Polling and idling let the new state reach the screen; tests still await views that
        // change later.
        SupportSdkTest.foreground();
        TestGame.idle();
    }

    private static boolean shown(ParentActivity screen, int id) {
        // Only the view's own visibility is checked, so a view set VISIBLE inside a hidden parent
        // still counts as shown. A missing view counts as not shown.
        return screen.findViewById(id) != null && screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<Map<String, String>> posted(String type) {
        List<Map<String, String>> found = new java.util.ArrayList<>();
        synchronized (server) {
            // An issue with no thread yet yields an empty list instead of a NullPointerException.
            // Messages keep the server's order.
            for (Map<String, String> message : server.messages.getOrDefault(issueId(), new java.util.ArrayList<>())) {
                if (type.equals(message.get("type"))) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    @Test
    public void theUserRejectsAResolutionWhichReopensThenAcceptsRatesAndStartsANewConversation() throws Exception {
        // The flags go into the server config before `conversationScreen`, so they are in place
        // when the SDK fetches config during login and polling.
        server.config.put("showConversationResolutionQuestion", true);
        server.config.put("customerSatisfactionSurvey", true);
        server.config.put("gotoConversationAfterContactUs", true);
        ParentActivity screen = conversationScreen();

        agentSets(ConversationStatus.RESOLUTION_REQUESTED);
        TestGame.await(() -> shown(screen, R.id.hs__resolution_question));
        // While the resolution question is up, the composer is hidden.
        assertTrue(!shown(screen, R.id.hs__composer));

        // No: the conversation reopens, the composer is back, and the server hears it.
        screen.findViewById(R.id.hs__resolution_reject).performClick();
        // The wait needs both conditions: the server received one ncr message, and the composer is
        // back.
        TestGame.await(() -> posted("ncr").size() == 1 && shown(screen, R.id.hs__composer));
        // The answer shows as the user's text, sent: no retry.
        View no = row(screen, "Did not accept the solution");
        // The retry button of this sent answer is not shown.
        assertTrue(no != null && !no.findViewById(R.id.user_message_retry_button).isShown());
        assertTrue(!shown(screen, R.id.hs__resolution_question));
        // Right after the rejection, the local state is RESOLUTION_REJECTED.
        assertEquals(ConversationStatus.RESOLUTION_REJECTED, screen.conversationViewModel.conversationStore.getCurrent().state);
        reply(screen, "Still missing");
        // The server heard the answer too: a later poll does not ask again.
        SupportSdkTest.foreground();
        // After the reply and another poll, the state is WAITING_FOR_AGENT and the question stays
        // hidden, so the rejection is not asked about again.
        TestGame.idle();
        assertEquals(ConversationStatus.WAITING_FOR_AGENT, screen.conversationViewModel.conversationStore.getCurrent().state);
        assertTrue(!shown(screen, R.id.hs__resolution_question) && shown(screen, R.id.hs__composer));

        // Yes to the next one: the rating shows, and what the user gives goes to the survey.
        agentSets(ConversationStatus.RESOLUTION_REQUESTED);
        TestGame.await(() -> shown(screen, R.id.hs__resolution_question));
        screen.findViewById(R.id.hs__resolution_accept).performClick();
        // Accepting posts one ca message and shows the rating form instead of the composer.
        TestGame.await(() -> posted("ca").size() == 1 && shown(screen, R.id.hs__csat));
        ((RatingBar) screen.findViewById(R.id.hs__csat_rating)).setRating(4);
        ((EditText) screen.findViewById(R.id.hs__csat_feedback)).setText(" Quick help ");
        screen.findViewById(R.id.hs__csat_submit).performClick();
        TestGame.await(() -> server.surveys.containsKey(issueId()));
        // The rating 4 arrives as a string, and the feedback arrives without the spaces the user
        // typed around it.
        assertEquals("4", server.surveys.get(issueId()).get("rating"));
        assertEquals("Quick help", server.surveys.get(issueId()).get("feedback"));
        // After the survey is sent, the rating form gives way to the new-conversation button.
        TestGame.await(() -> !shown(screen, R.id.hs__csat) && shown(screen, R.id.hs__new_conversation));

        // A new conversation starts from the form.
        screen.findViewById(R.id.hs__new_conversation).performClick();
        TestGame.idle();
        // The form is submitted on the same screen, which creates a second issue; its first
        // message then appears as a row.
        SupportSdkTest.submit(screen, "Lost my coins too");
        assertEquals(2, server.issues.size());
        TestGame.await(() -> row(screen, "Lost my coins too") != null);
    }

    /** The bot asks with options (pills or a picker, and a skip where no answer is required): the server's message, its id. */
    private String options(boolean required, String style, String... answers) throws Exception {
        org.json.JSONArray list = new org.json.JSONArray();
        for (String answer : answers) {
            // Each option keeps the answer as its subject and a lower-cased copy as its text. The
            // pills show the text, so the tests compare against lower-case strings.
            list.put(new org.json.JSONObject().put("subject", answer).put("text", answer.toLowerCase()));
        }
        Map<String, String> fields = new java.util.HashMap<>();
        // The input id is built from the first answer, so Gems and Coins give input-Gems. A
        // required input gets an empty skip label, and an optional one gets "Not now".
        fields.put("input", new org.json.JSONObject().put("id", "input-" + answers[0]).put("required", required)
                .put("title", "Pick one").put("skip_label", required ? "" : "Not now").put("display_style", style)
                .put("options", list).toString());
        // Returns the server id of the question, which answers must carry in their refers field.
        return server.addAgentMessage(issueId(), "txt_msg_with_option_input", "What did you lose?", fields);
    }

    /** The pills of the options row that offers some, then its skip where shown; null while none show. */
    private static List<TextView> optionsRow(ParentActivity screen) {
        // A row only matches if `pills` finds at least one pill, so a row whose options container
        // is hidden or missing does not match.
        View row = SupportMessageRowsTest.row(screen, r -> !pills(r).isEmpty());
        return row == null ? null : pills(row);
    }

    private static List<TextView> pills(View row) {
        List<TextView> pills = new java.util.ArrayList<>();
        ViewGroup rows = row.findViewById(R.id.selectable_options_container);
        // The container holds one group per line of pills, and each child of a line holds one
        // option's text view. A missing or hidden container yields nothing.
        for (int i = 0; rows != null && rows.isShown() && i < rows.getChildCount(); i++) {
            for (int j = 0; j < ((ViewGroup) rows.getChildAt(i)).getChildCount(); j++) {
                pills.add(((ViewGroup) rows.getChildAt(i)).getChildAt(j).findViewById(R.id.selectable_option_text));
            }
        }
        // The skip is appended last, and only when there are pills and it is shown. With optional
        // answers Yes and No, index 2 is the skip.
        if (!pills.isEmpty() && row.findViewById(R.id.selectable_option_skip).isShown()) {
            pills.add(row.findViewById(R.id.selectable_option_skip));
        }
        return pills;
    }

    @Test
    public void aBotsOptionsShowAndPickingOrSkippingOneSendsIt() throws Exception {
        ParentActivity screen = conversationScreen();
        // A bot_started message comes before the questions, as in every bot test here.
        server.addAgentMessage(issueId(), "bot_started", "Bot", java.util.Collections.singletonMap("bot_info", "Bot"));
        String q1 = options(true, "pill", "Gems", "Coins");
        SupportSdkTest.foreground();
        TestGame.await(() -> optionsRow(screen) != null);
        List<TextView> pills = optionsRow(screen);
        assertEquals(2, pills.size());
        // The second pill shows the second option's lower-cased text.
        assertEquals("coins", pills.get(1).getText().toString());

        pills.get(1).performClick();
        TestGame.await(() -> posted("rsp_txt_msg_with_option_input").size() == 1);
        Map<String, String> picked = posted("rsp_txt_msg_with_option_input").get(0);
        assertEquals("coins", picked.get("body"));
        // A picked option is posted with skipped set to false and refers set to the question's id.
        assertEquals("false", picked.get("skipped"));
        assertEquals(q1, picked.get("refers"));
        // Sent once, and its row is gone: nothing in it can send again.
        TestGame.await(() -> optionsRow(screen) == null && row(screen, "coins") != null
                && SupportMessageRowsTest.row(screen, R.id.options_header, "Pick one") == null);
        // After the row disappears, the count is still one, so the pick was sent only once.
        assertEquals(1, posted("rsp_txt_msg_with_option_input").size());

        // Options that need no answer can be skipped: the skip goes to the server as the answer.
        String q2 = options(false, "pill", "Yes", "No");
        SupportSdkTest.foreground();
        TestGame.await(() -> optionsRow(screen) != null);
        List<TextView> next = optionsRow(screen);
        // The question is optional, so the skip follows the two pills at index 2.
        assertEquals("Not now", next.get(2).getText().toString());
        next.get(2).performClick();
        TestGame.await(() -> posted("rsp_txt_msg_with_option_input").size() == 2);
        Map<String, String> skipped = posted("rsp_txt_msg_with_option_input").get(1);
        assertEquals("true", skipped.get("skipped"));
        // A skip is posted with the skip label as its body and skipped set to true.
        assertEquals("Not now", skipped.get("body"));
        assertEquals(q2, skipped.get("refers"));
        TestGame.await(() -> SupportMessageRowsTest.row(screen, R.id.options_header, "Pick one") == null);

        // Options in a picker: it opens over the conversation with them; picking one sends it.
        String q3 = options(true, "picker", "Android", "Phone");
        SupportSdkTest.foreground();
        TestGame.await(() -> shown(screen, R.id.hs__picker_overlay));
        ViewGroup picker = screen.findViewById(R.id.hs__picker_options);
        assertEquals("Pick one", ((TextView) screen.findViewById(R.id.hs__picker_title)).getText().toString());
        // A required question has no skip in the picker.
        assertTrue(!shown(screen, R.id.hs__picker_skip));
        assertEquals("phone", ((TextView) picker.getChildAt(1).findViewById(R.id.selectable_option_text)).getText().toString());
        // The list's last row makes room for the picker over it.
        android.support.v7.widget.RecyclerView list = SupportMessageRowsTest.list(screen);
        // Scrolls to the last row so its view holder exists. The wait then checks that the layout
        // manager gives that row a bottom decoration taller than zero.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestGame.await(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null
                && list.getLayoutManager().getBottomDecorationHeight(
                list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView) > 0);
        // Its collapse button lowers it to its header, and a tap on the header opens it again.
        screen.findViewById(R.id.hs__picker_collapse).performClick();
        TestGame.await(() -> !shown(screen, R.id.hs__picker_overlay));
        screen.findViewById(R.id.hs__picker_header).performClick();
        TestGame.await(() -> shown(screen, R.id.hs__picker_overlay));
        picker.getChildAt(1).performClick();
        // Picking closes the picker and posts the third answer.
        TestGame.await(() -> posted("rsp_txt_msg_with_option_input").size() == 3 && !shown(screen, R.id.hs__picker_overlay));
        assertEquals("phone", posted("rsp_txt_msg_with_option_input").get(2).get("body"));
        assertEquals(q3, posted("rsp_txt_msg_with_option_input").get(2).get("refers"));

        // Its skip, where no answer is required, sends the skip.
        String q4 = options(false, "picker", "Yes", "No");
        SupportSdkTest.foreground();
        // The picker shows its skip only for the optional question.
        TestGame.await(() -> shown(screen, R.id.hs__picker_skip));
        screen.findViewById(R.id.hs__picker_skip).performClick();
        TestGame.await(() -> posted("rsp_txt_msg_with_option_input").size() == 4);
        assertEquals("true", posted("rsp_txt_msg_with_option_input").get(3).get("skipped"));
        assertEquals(q4, posted("rsp_txt_msg_with_option_input").get(3).get("refers"));
    }

    /**
     * Two bot questions with pills, one after the other: the list holds the options of the newer
     * (the view model's last message) only. A finger on the older one's pill where the screen drew
     * it answers nothing once its row has left the list; the newer is answered once, the list's
     * rows are its adapter's, and no row is left with a pill to tap again.
     */
    @Test
    public void aNewerBotQuestionsOptionsReplaceTheOlderOnesAndARowThatLeftTheListAnswersNothing() throws Exception {
        ParentActivity screen = conversationScreen();
        server.addAgentMessage(issueId(), "bot_started", "Bot", java.util.Collections.singletonMap("bot_info", "Bot"));
        // The first question's row must appear before the second question is added.
        options(true, "pill", "Season 19", "Season 20");
        SupportSdkTest.foreground();
        TestGame.await(() -> optionsRow(screen) != null);
        String q2 = options(true, "pill", "Bronze", "Gold");
        SupportSdkTest.foreground();
        // The newer question's row is recognised by its first pill reading "bronze".
        java.util.function.Predicate<View> newer = r -> !pills(r).isEmpty() && "bronze".equals(pills(r).get(0).getText().toString());
        TestGame.await(() -> SupportMessageRowsTest.row(screen, newer) != null);

        android.support.v7.widget.RecyclerView list = SupportMessageRowsTest.list(screen);
        // Clicks any pill reading "season 20" in rows still attached to the list. Only the newer
        // question keeps pills, so a click here must post nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView pill : pills(list.getChildAt(i))) {
                if ("season 20".equals(pill.getText().toString())) {
                    pill.performClick();
                }
            }
        }
        // Answers the newer question with its second pill, gold.
        pills(SupportMessageRowsTest.row(screen, newer)).get(1).performClick();
        // Waits for the answer that refers to the newer question. The drain and `rowsMatch` then
        // let the list settle before it is counted.
        TestGame.await(() -> posted("rsp_txt_msg_with_option_input").stream().anyMatch(answer -> q2.equals(answer.get("refers"))));
        SupportSdkTest.drain();
        TestGame.await(() -> SupportMessageRowsTest.rowsMatch(screen));
        // Exactly one answer in total: the older question's pill posted nothing.
        assertEquals(1, posted("rsp_txt_msg_with_option_input").size());
        assertEquals("gold", posted("rsp_txt_msg_with_option_input").get(0).get("body"));
        // After the answer, no attached row still offers a pill.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(pills(list.getChildAt(i)).isEmpty());
        }
    }

    /** A bot's date input: a tap on the reply field opens the date picker, and the date picked is written there and sent. */
    @Test
    public void aBotsDateInputIsAnsweredWithADatePickedWhichIsSent() throws Exception {
        ParentActivity screen = conversationScreen();
        server.addAgentMessage(issueId(), "bot_started", "Bot", java.util.Collections.singletonMap("bot_info", "Bot"));
        server.addAgentMessage(issueId(), "txt_msg_with_txt_input", "When did you buy them?", java.util.Collections.singletonMap(
                "input", new org.json.JSONObject().put("id", "when").put("input_type", "date").put("placeholder", "Day of purchase")
                        .put("required", true).toString()));
        SupportSdkTest.foreground();
        EditText reply = screen.findViewById(R.id.hs__messageText);
        // For a date input, the reply field is no longer focusable, so it cannot be typed into.
        // The wait also needs the composer shown.
        TestGame.await(() -> shown(screen, R.id.hs__composer) && !reply.isFocusable());
        assertEquals("Day of purchase", reply.getHint().toString());
        reply.performClick();
        // Robolectric keeps the latest dialog shown, which the tap on the reply field opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument of `updateDate` is zero-based, so 2 appears as the third month in the
        // text below.
        picker.updateDate(2024, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestGame.idle();
        // The field holds the picked date formatted with weekday, month name, two-digit day and
        // year.
        assertEquals("Monday, March 04, 2024", reply.getText().toString());
        screen.findViewById(R.id.hs__sendMessageBtn).performClick();
        // The date goes to the server as an ordinary txt message with the same text.
        TestGame.await(() -> posted("txt").size() == 1);
        assertEquals("Monday, March 04, 2024", posted("txt").get(0).get("body"));
    }

    /**
     * The other ends of a conversation: accepted with no survey asked for, the way to a new one
     * shows at once; closed by the agent, the screen says so and offers a new one.
     */
    @Test
    public void anAcceptWithoutSurveyOrTheAgentClosingEndsTheConversationAndOffersANewOne() throws Exception {
        // Only the resolution question is enabled; no survey is requested here.
        server.config.put("showConversationResolutionQuestion", true);
        ParentActivity screen = conversationScreen();
        agentSets(ConversationStatus.RESOLUTION_REQUESTED);
        TestGame.await(() -> shown(screen, R.id.hs__resolution_question));
        screen.findViewById(R.id.hs__resolution_accept).performClick();
        TestGame.await(() -> posted("ca").size() == 1 && shown(screen, R.id.hs__new_conversation));
        // Without a survey, acceptance goes straight to the new-conversation button, with neither
        // the rating form nor the composer shown.
        assertTrue(!shown(screen, R.id.hs__csat) && !shown(screen, R.id.hs__composer));
        assertEquals(screen.getString(R.string.hs__conversation_end_msg),
                ((TextView) screen.findViewById(R.id.hs__conversation_status)).getText().toString());

        screen.findViewById(R.id.hs__new_conversation).performClick();
        TestGame.idle();
        SupportSdkTest.submit(screen, "Lost my coins too");
        // The screen is closed after the new issue is submitted, and a fresh conversation screen
        // is shown for it.
        screen.finish();
        ParentActivity second = SupportSdkTest.showConversation(game);
        SupportSdkTest.drain();
        // `agentSets` uses `issueId`, the newest issue, so it is the second conversation that is
        // rejected.
        agentSets(ConversationStatus.REJECTED);
        TestGame.await(() -> shown(second, R.id.hs__new_conversation));
        assertTrue(!shown(second, R.id.hs__composer));
        // A rejected conversation shows its own status text and offers a new conversation, with no
        // composer.
        assertEquals(second.getString(R.string.hs__conversation_rejected_status),
                ((TextView) second.findViewById(R.id.hs__conversation_status)).getText().toString());
    }
}
