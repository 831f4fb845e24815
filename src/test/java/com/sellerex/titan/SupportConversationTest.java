package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.common.domain.Domain;
import com.helpshift.conversation.flow.ConversationPresenter;
import com.helpshift.conversation.flow.MessageSyncResult;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.message.AdminBotControlMessage;
import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.conversation.store.ConversationStore;
import com.helpshift.util.Core;
import android.widget.Button;
import java.util.Arrays;
import android.view.View;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.HelpDeskServer;

/** The conversation screen's jobs (messages, bot options, resolution and survey), from the shell's bridge. */
@RunWith(RobolectricTestRunner.class)
public class SupportConversationTest {
    private GameApp game;
    private HelpDeskServer server;

    @Before
    public void launch() throws Exception {
        game = (GameApp) TestGame.launch().get();
        server = HelpDeskServer.shared();
        server.reset();
    }

    private static void drain() throws Exception {
        Domain.serial.submit(() -> { }).get();
        TestGame.idle();
    }

    /** The SDK started, a user logged in, and a conversation created from the form; its screen. */
    private ParentActivity conversationScreen() throws Exception {
        HelpshiftTitan.start(game.getString(R.string.helpshift_apiKey), server.domain(),
                game.getString(R.string.helpshift_appId));
        TestGame.idle();
        drain();
        drain();
        HelpshiftTitan.login("player-c", "Ann", "ann@example.com");
        TestGame.idle();
        drain();
        ((HelpshiftTitan$1$2) HelpshiftTitan.lifecycleObserver).onForeground();
        drain();
        HelpshiftTitan.showConversation();
        TestGame.idle();
        ParentActivity form = started();
        ((EditText) form.findViewById(R.id.hs__conversationDetail)).setText("Lost my gems");
        drain();
        form.findViewById(R.id.hs__start_new_conversation).performClick();
        drain();
        drain();
        form.finish();
        HelpshiftTitan.showConversation();
        TestGame.idle();
        ParentActivity screen = started();
        drain();
        return screen;
    }

    private ParentActivity started() {
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ParentActivity.class, started).setup().get();
    }

    private static TextView row(ParentActivity screen, String body) {
        LinearLayout list = screen.findViewById(R.id.hs__messagesList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView
                    && ((TextView) list.getChildAt(i)).getText().toString().startsWith(body)) {
                return (TextView) list.getChildAt(i);
            }
        }
        return null;
    }

    private static void reply(ParentActivity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.hs__messageText)).setText(text);
        screen.findViewById(R.id.hs__sendMessageBtn).performClick();
        drain();
        drain();
    }

    private String issueId() {
        return server.issues.keySet().iterator().next();
    }

    @Test
    public void aReplyShowsSendingThenSentAndAFailedOneOffersRetryWhichSendsIt() throws Exception {
        ParentActivity screen = conversationScreen();
        assertTrue(row(screen, "Lost my gems") != null);

        // While the server has not answered, the reply shows as sending.
        synchronized (server) {
            ((EditText) screen.findViewById(R.id.hs__messageText)).setText("Any news?");
            screen.findViewById(R.id.hs__sendMessageBtn).performClick();
            TestGame.await(() -> row(screen, "Any news?") != null);
            assertEquals("Any news?\n" + screen.getString(R.string.hs__sending_msg), row(screen, "Any news?").getText().toString());
        }
        drain();
        drain();
        OutboundMessage sent = (OutboundMessage) row(screen, "Any news?").getTag();
        assertEquals(MessageState.SENT, sent.state);
        assertEquals("Any news?", row(screen, "Any news?").getText().toString());
        List<Map<String, String>> posted = server.messages.get(issueId());
        assertEquals("Any news?", posted.get(posted.size() - 1).get("body"));
        assertEquals("", ((EditText) screen.findViewById(R.id.hs__messageText)).getText().toString());

        server.failNext("/issues/" + issueId() + "/messages/", 1);
        reply(screen, "Hello?");
        TextView failed = row(screen, "Hello?");
        assertEquals(MessageState.UNSENT_RETRYABLE, ((OutboundMessage) failed.getTag()).state);
        assertEquals("Hello?\n" + screen.getString(R.string.hs__sending_fail_msg), failed.getText().toString());
        int before = server.messages.get(issueId()).size();

        failed.performClick();
        drain();
        drain();
        assertEquals(MessageState.SENT, ((OutboundMessage) row(screen, "Hello?").getTag()).state);
        assertEquals(before + 1, server.messages.get(issueId()).size());
        assertEquals("Hello?", posted.get(posted.size() - 1).get("body"));
    }

    /** The agent's state for the conversation, merged as a sync brings it. */
    private void agentSets(ParentActivity screen, ConversationStatus state) {
        ConversationPresenter presenter = screen.conversationViewModel.conversationStore;
        Conversation update = new Conversation();
        update.serverId = issueId();
        update.state = state;
        presenter.applyAndRefresh(update, new MessageSyncResult());
        TestGame.idle();
    }

    private static boolean shown(ParentActivity screen, int id) {
        return screen.findViewById(id) != null && screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<Map<String, String>> posted(String type) {
        List<Map<String, String>> found = new java.util.ArrayList<>();
        synchronized (server) {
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
        server.config.put("showConversationResolutionQuestion", true);
        server.config.put("customerSatisfactionSurvey", true);
        server.config.put("gotoConversationAfterContactUs", true);
        ParentActivity screen = conversationScreen();

        agentSets(screen, ConversationStatus.RESOLUTION_REQUESTED);
        TestGame.await(() -> shown(screen, R.id.hs__resolution_question));
        assertTrue(!shown(screen, R.id.hs__composer));

        // No: the conversation reopens, the composer is back, and the server hears it.
        screen.findViewById(R.id.hs__resolution_reject).performClick();
        TestGame.await(() -> posted("ncr").size() == 1 && shown(screen, R.id.hs__composer));
        assertTrue(!shown(screen, R.id.hs__resolution_question));
        assertEquals(ConversationStatus.RESOLUTION_REJECTED, screen.conversationViewModel.conversationStore.getCurrent().state);
        reply(screen, "Still missing");
        assertEquals(ConversationStatus.WAITING_FOR_AGENT, screen.conversationViewModel.conversationStore.getCurrent().state);

        // Yes to the next one: the rating shows, and what the user gives goes to the survey.
        agentSets(screen, ConversationStatus.RESOLUTION_REQUESTED);
        TestGame.await(() -> shown(screen, R.id.hs__resolution_question));
        screen.findViewById(R.id.hs__resolution_accept).performClick();
        TestGame.await(() -> posted("ca").size() == 1 && shown(screen, R.id.hs__csat));
        ((RatingBar) screen.findViewById(R.id.hs__csat_rating)).setRating(4);
        ((EditText) screen.findViewById(R.id.hs__csat_feedback)).setText(" Quick help ");
        screen.findViewById(R.id.hs__csat_submit).performClick();
        TestGame.await(() -> server.surveys.containsKey(issueId()));
        assertEquals("4", server.surveys.get(issueId()).get("rating"));
        assertEquals("Quick help", server.surveys.get(issueId()).get("feedback"));
        TestGame.await(() -> !shown(screen, R.id.hs__csat) && shown(screen, R.id.hs__new_conversation));

        // A new conversation starts from the form.
        screen.findViewById(R.id.hs__new_conversation).performClick();
        TestGame.idle();
        ((EditText) screen.findViewById(R.id.hs__conversationDetail)).setText("Lost my coins too");
        drain();
        screen.findViewById(R.id.hs__start_new_conversation).performClick();
        drain();
        drain();
        assertEquals(2, server.issues.size());
        TestGame.await(() -> row(screen, "Lost my coins too") != null);
    }

    /**
     * The agent's messages reach the conversation as a poll brings them: the engine merges the
     * server's copy into the stored conversation, which is stored again.
     */
    private void agentSends(ConversationMessage... messages) throws Exception {
        Domain.serial.submit(() -> {
            com.helpshift.HelpshiftCore core = Core.getController();
            ConversationStore store = core.getPlatform().getConversationStore();
            Conversation local = store.getConversationByUuid(issueId());
            Conversation remote = new Conversation();
            remote.serverId = issueId();
            remote.state = local.state;
            remote.messages.addAll(Arrays.asList(messages));
            new ConversationManager(core.getPlatform(), core.getDomain(), core.getUserStore().getCurrentProfile())
                    .mergeConversation(local, remote, true, null);
            store.saveConversation(local);
        }).get();
        TestGame.idle();
    }

    private static long at = System.currentTimeMillis();

    private static AdminTextWithOptionInputMessage options(String serverId, boolean required, String... answers) {
        List<ConversationContainer.ConversationSummary> summaries = new java.util.ArrayList<>();
        for (String answer : answers) {
            summaries.add(new ConversationContainer.ConversationSummary(answer, answer.toLowerCase()));
        }
        at += 1000;
        return new AdminTextWithOptionInputMessage(serverId, "o" + serverId, "What did you lose?", at, "bot", "input-" + serverId,
                required, "Pick one", "Not now", summaries, ConversationContainer.DisplayStyle.PILL);
    }

    private static LinearLayout optionsRow(ParentActivity screen) {
        LinearLayout list = screen.findViewById(R.id.hs__messagesList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof OptionMessage) {
                return (LinearLayout) list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aBotsOptionsShowAndPickingOrSkippingOneSendsIt() throws Exception {
        ParentActivity screen = conversationScreen();
        at += 1000;
        agentSends(new AdminBotControlMessage("b1", "b1", "Bot", at, "bot", "bot_started", "Bot"),
                options("q1", true, "Gems", "Coins"));
        TestGame.await(() -> optionsRow(screen) != null);
        LinearLayout pills = optionsRow(screen);
        assertEquals(2, pills.getChildCount());
        assertEquals("Coins", ((Button) pills.getChildAt(1)).getText().toString());

        pills.getChildAt(1).performClick();
        TestGame.await(() -> posted("rsp_txt_msg_with_option_input").size() == 1);
        Map<String, String> picked = posted("rsp_txt_msg_with_option_input").get(0);
        assertEquals("coins", picked.get("body"));
        assertEquals("false", picked.get("skipped"));
        assertEquals("q1", picked.get("refers"));
        TestGame.await(() -> optionsRow(screen) == null && row(screen, "coins") != null);

        // Options that need no answer can be skipped: the skip goes to the server as the answer.
        agentSends(options("q2", false, "Yes", "No"));
        TestGame.await(() -> optionsRow(screen) != null);
        LinearLayout next = optionsRow(screen);
        assertEquals("Not now", ((Button) next.getChildAt(2)).getText().toString());
        next.getChildAt(2).performClick();
        TestGame.await(() -> posted("rsp_txt_msg_with_option_input").size() == 2);
        Map<String, String> skipped = posted("rsp_txt_msg_with_option_input").get(1);
        assertEquals("true", skipped.get("skipped"));
        assertEquals("Not now", skipped.get("body"));
        assertEquals("q2", skipped.get("refers"));
    }
}
