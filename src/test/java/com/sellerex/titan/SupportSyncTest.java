package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.AdminTextMessage;
import com.helpshift.support.activities.ParentActivity;
import com.helpshift.util.Core;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.HelpDeskServer;

/** The support SDK's conversation sync, from the shell's bridge, with an agent at the help-desk server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportSyncTest {
    private GameApp game;
    private HelpDeskServer server;

    @Before
    public void launch() throws Exception {
        game = (GameApp) TestGame.launch().get();
        server = HelpDeskServer.shared();
        server.reset();
    }

    /** The engine starts the SDK, the player logs in and opens a conversation from the form, then leaves it. */
    private String startConversation(String description) throws Exception {
        HelpshiftTitan.start(game.getString(R.string.helpshift_apiKey), server.domain(),
                game.getString(R.string.helpshift_appId));
        TestGame.idle();
        SupportSdkTest.drain();
        HelpshiftTitan.login("player-s", "Ann", "ann@example.com");
        TestGame.idle();
        SupportSdkTest.drain();
        ParentActivity form = showConversation();
        SupportSdkTest.submit(form, description);
        form.finish();
        return server.issues.keySet().iterator().next();
    }

    /** The shell's "show conversation", and the screen it starts. */
    private ParentActivity showConversation() throws Exception {
        HelpshiftTitan.showConversation();
        TestGame.idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), started.getComponent().getClassName());
        ParentActivity screen = Robolectric.buildActivity(ParentActivity.class, started).setup().get();
        SupportSdkTest.drain();
        return screen;
    }

    private static Conversation active() {
        return Core.getController().getDomain().conversations.getController().getActiveConversation();
    }

    private static int unreadCount() {
        HelpshiftTitan.requestNotificationCount();
        TestGame.idle();
        return HelpshiftTitan.getNotificationCount();
    }

    @Test
    public void anAgentsReplyArrivesOnTheForegroundSyncAndShowsInTheConversation() throws Exception {
        String issue = startConversation("Lost my gems");
        String reply = server.addAgentMessage(issue, "Which server do you play on?");

        SupportSdkTest.foreground();
        List<?> messages = active().messages;
        assertEquals(2, messages.size());
        AdminTextMessage agent = (AdminTextMessage) messages.get(1);
        assertEquals(reply, agent.serverId);
        assertEquals("Which server do you play on?", agent.body);
        // The user's first message is the server's, not a second copy.
        assertEquals(issue + "-0", active().messages.get(0).serverId);

        LinearLayout list = showConversation().findViewById(com.helpshift.R.id.hs__messagesList);
        assertEquals(2, list.getChildCount());
        assertEquals("Which server do you play on?", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void anAgentMessageWhileTheScreenIsClosedRaisesTheUnreadCountAndOpeningSendsTheReadReceiptAndClearsIt() throws Exception {
        String issue = startConversation("Lost my gems");
        assertEquals(0, unreadCount());
        server.addAgentMessage(issue, "Hello!");
        server.addAgentMessage(issue, "Which server do you play on?");
        SupportSdkTest.foreground();
        assertEquals(2, unreadCount());

        showConversation();
        assertEquals(0, unreadCount());
        List<Map<String, String>> receipts = server.readReceipts.get(issue);
        assertEquals(1, receipts.size());
        assertEquals("read", receipts.get(0).get("md_state"));
        assertNotNull(receipts.get(0).get("read_at"));
        assertEquals(receipts.get(0).get("read_at"), active().messages.get(2).readAt);

        // Read once: the next opening sends no receipt, and a later reply counts again.
        showConversation();
        assertEquals(1, server.readReceipts.get(issue).size());
        server.addAgentMessage(issue, "Still there?");
        SupportSdkTest.foreground();
        assertEquals(1, unreadCount());
    }
}
