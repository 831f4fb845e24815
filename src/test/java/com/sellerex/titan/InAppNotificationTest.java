/*
 * Checks how the ID SDK's notification presenter shows pushes the bridge passes on. setUp makes
 * two accounts on the shared AccountServer, makes the first one current, sets the texts, launches
 * the game, inits and preloads the bridge, then waits until the asset loader holds those texts.
 * Each test builds a signed push token, hands it to bridge.handleNotification and polls the
 * presenter's dialog until the expected number of laid-out cards shows. tearDown closes the SDK's
 * windows and clears the presenter's mute, because the SDK's shared services stay alive across
 * tests.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.async.NotificationPresenter;
import app.jaldelor.JaldeLor;
import app.ui.mute.MuteInvitesDialog;
import app.ui.notification.CustomNotificationViewHolder;
import app.ui.notification.FriendRequestNotification;
import app.ui.notification.InviteToPlayNotification;
import app.ui.notification.NotificationDialog;

import com.sellerex.id.IdAccount;
import com.sellerex.id.R;

import engine.ShadowSupercellId;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AccountServer;

/** In-app notifications: the engine hands the bridge the push tokens it receives. */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationTest {
    /** The key the push sender signs with; the SDK reads the claims without checking it. */
    private static final byte[] SIGNING_KEY = "push-stand-in".getBytes(StandardCharsets.UTF_8);

    private AccountServer server;
    private AccountServer.Account me;
    private AccountServer.Account pal;
    private Activity game;
    private SupercellId bridge;

    @Before
    public void setUp() throws Exception {
        // The server instance is shared, so it and the shadow's static account state are reset
        // before each test.
        server = AccountServer.shared();
        server.reset();
        ShadowSupercellId.reset();
        me = server.addAccount("me@example.com", null, "Me");
        pal = server.addAccount("pal@example.com", null, "Pal");
        // Built from the first account's scid, email and token, so SDK calls act as that account;
        // the one-element array makes it the only stored account.
        ShadowSupercellId.currentAccount = new IdAccount(me.scid, me.email, null, "player-1", me.token, null);
        ShadowSupercellId.accounts = new IdAccount[] {ShadowSupercellId.currentAccount};
        // Set on the server before the game launches; the wait at the end of setUp checks that
        // they reached the loader.
        server.assets().setText("ingame_invite_to_play_notification_message", "[player] invites you to play [game]");
        server.assets().setText("game_name_magic", "Magic");
        server.assets().setText("season_news", "Season starts");
        server.assets().setText("season_news_btn", "Open");
        // The engine starts the game, sets up the bridge and preloads.
        game = TestGame.launch().get();
        bridge = new SupercellId();
        bridge.init(false);
        bridge.preload();
        // Pushes come well after the game's preload: the texts and images are in.
        JaldeLor assets = com.sellerex.id.SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader;
        // Polls until the loader returns the server's season_news text and reports no mismatched
        // assets, so cards are built with their final texts.
        await(() -> "Season starts".equals(assets.getLocalizedString("season_news")) && assets.getMismatchedAssets().isEmpty());
    }

    @After
    public void tearDown() {
        // The engine closes the SDK's windows, notifications included; the SDK outlives one test
        // as it outlives a game session, so a mute set by a test is forgotten.
        bridge.closeWindow();
        TestGame.idle();
        presenter().unmuteDate = null;
    }

    /** A push token as the server sends it: header.claims.signature, base64url, HMAC-SHA256. */
    private static String token(String type, JSONObject data, long expiresInSeconds) throws Exception {
        // Seconds, as the iat and exp claims use; a negative expiresInSeconds gives a token
        // already expired when issued, e.g. -60 puts exp a minute before iat.
        long now = System.currentTimeMillis() / 1000L;
        JSONObject claims = new JSONObject().put("iat", now).put("exp", now + expiresInSeconds)
                .put("payload", new JSONObject().put("type", type).put("data", data));
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // The header is fixed HS256 JSON; header and claims are each base64url-encoded without
        // padding and joined with a dot, and that joined text is what the MAC signs.
        String signed = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
        // The signature becomes the third unpadded base64url segment, giving
        // header.claims.signature.
        return signed + "." + base64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A CUSTOM push whose message key the caller picks; its button text always comes from
     * season_news_btn, which setUp sets to "Open".
     */
    private static String custom(String messageKey, long expiresInSeconds) throws Exception {
        return token("CUSTOM", new JSONObject().put("messageKey", messageKey).put("buttonKey", "season_news_btn")
                .put("link", "https://example.com/season").put("logoImageKey", "id_logo_black.png")
                .put("gameIconKey", "AppIcon_magic.png"), expiresInSeconds);
    }

    /**
     * An INVITE_TO_PLAY push from the given account for the game key magic, valid for an hour; its
     * name fills the template's [player].
     */
    private static String invite(AccountServer.Account from) throws Exception {
        return token("INVITE_TO_PLAY", new JSONObject().put("scid", from.scid).put("name", from.name)
                .put("avatarImage", "portrait_1").put("link", "https://example.com/play").put("game", "magic"), 3600);
    }

    /**
     * The SDK singleton's shared services hold the presenter, which keeps its dialog and
     * unmuteDate from one test to the next.
     */
    private static NotificationPresenter presenter() {
        return com.sellerex.id.SupercellId.INSTANCE.getSharedServices$supercellId_release().notifications;
    }

    /** The notification dialog on screen, or null. */
    private static NotificationDialog shownDialog() {
        // The presenter holds its dialog through a reference whose get() may be null; a dialog
        // that exists but is not showing also counts as none.
        NotificationDialog dialog = presenter().dialog != null ? presenter().dialog.get() : null;
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Cards on screen, laid out, in stack order. */
    private static int shownCards() {
        NotificationDialog dialog = shownDialog();
        if (dialog == null) {
            return 0;
        }
        // Returns 0 while any visible card still has no view, so awaiting a card count also waits
        // for layout, not only for the cards to be queued.
        for (NotificationDialog.NotificationViewHolder card : dialog.visible) {
            if (card.view == null) {
                return 0;
            }
        }
        return dialog.visible.size();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void friendRequestCardShowsAtTheTopAndItsButtonAcceptsTheRequest() throws Exception {
        // The request is created on the server first, so the card's button has a request to
        // accept.
        server.addRequest(pal, me);
        bridge.setNotificationsAllowed(true);
        bridge.handleNotification(token("FRIEND_REQUEST_CREATED",
                new JSONObject().put("scid", pal.scid).put("name", pal.name).put("avatarImage", "portrait_1"), 3600));
        await(() -> shownCards() == 1);

        NotificationDialog dialog = shownDialog();
        // Masking with VERTICAL_GRAVITY_MASK drops the horizontal flags, so the check holds for
        // TOP with any horizontal gravity.
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK);
        FriendRequestNotification card = (FriendRequestNotification) dialog.visible.get(0);
        assertEquals("Pal", text(card.view, R.id.messageTextView));

        card.view.findViewById(R.id.button).performClick();
        // Waits on the card's own accepted flag; after it is set, the button is hidden and the
        // timestamp line shows the server's friend status text.
        await(() -> card.accepted);
        assertEquals(View.GONE, card.view.findViewById(R.id.button).getVisibility());
        String friend = server.assets().text("account_friend_profile_status_friend");
        await(() -> friend.equals(text(card.view, R.id.timestampTextView)));
    }

    @Test
    public void inviteAndCustomCardsStackAnAcceptedRequestShowsNoneAndTheCustomButtonOpensItsLink() throws Exception {
        bridge.setNotificationsAllowed(true);
        bridge.handleNotification(invite(pal));
        bridge.handleNotification(token("FRIEND_REQUEST_ACCEPTED",
                new JSONObject().put("scid", pal.scid).put("name", pal.name).put("avatarImage", "portrait_1"), 3600));
        bridge.handleNotification(custom("season_news", 3600));
        // Three pushes go in but two cards come out: the accepted friend request makes none, and
        // the invite and custom cards keep arrival order at indexes 0 and 1.
        await(() -> shownCards() == 2);

        NotificationDialog dialog = shownDialog();
        View invite = ((InviteToPlayNotification) dialog.visible.get(0)).view;
        View custom = ((CustomNotificationViewHolder) dialog.visible.get(1)).view;
        // The game's icon comes in front of its name, spanned over a space.
        await(() -> "Pal invites you to play  \u00a0Magic".equals(text(invite, R.id.messageTextView))
                && "Season starts".equals(text(custom, R.id.messageTextView)));
        assertEquals("Open", text(custom, R.id.button));

        custom.findViewById(R.id.button).performClick();
        // The button's link starts a VIEW activity from the game, and its card leaves the stack,
        // leaving only the invite.
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/season"), opened.getData());
        await(() -> shownCards() == 1);
    }

    @Test
    public void notificationsWaitWhileNotAllowedAndShowOnceAllowed() throws Exception {
        bridge.setNotificationsAllowed(false);
        bridge.handleNotification(custom("season_news", 3600));
        // Idling first means the null check below shows that the push was held back, not still on
        // its way.
        TestGame.idle();
        assertFalse(com.sellerex.id.SupercellId.INSTANCE.getNotificationsAllowed());
        assertNull(shownDialog());

        // Allowing notifications releases the queued push with no new handleNotification call.
        bridge.setNotificationsAllowed(true);
        await(() -> shownCards() == 1);
        assertTrue(shownDialog().visible.get(0) instanceof CustomNotificationViewHolder);
    }

    @Test
    public void expiredNotificationsAreDroppedOnArrivalAndFromTheQueue() throws Exception {
        // One expires while it waits for notifications to be allowed.
        bridge.setNotificationsAllowed(false);
        bridge.handleNotification(custom("queued_news", 1));
        TestGame.idle();
        // Rounds up to the end of the current second: at 10 400 ms this gives 11 000, and the loop
        // sleeps until the clock passes it, so the current whole second is at least 11 while the
        // queued token's exp, its iat plus one, is at most 11.
        long expired = (System.currentTimeMillis() / 1000L + 1) * 1000L;
        while (System.currentTimeMillis() <= expired) {
            Thread.sleep(50);
        }
        bridge.setNotificationsAllowed(true);
        // One arrives already expired.
        bridge.handleNotification(custom("late_news", -60));
        TestGame.idle();
        assertNull(shownDialog());

        bridge.handleNotification(custom("season_news", 3600));
        await(() -> shownCards() == 1);
        // The card shown is the fresh one, so both expired pushes were dropped rather than
        // delayed.
        assertEquals("season_news", ((CustomNotificationViewHolder) shownDialog().visible.get(0)).custom.messageKey);
    }

    @Test
    public void muteInvitesDialogMutesInvitesForTheChosenHours() throws Exception {
        // The bridge has no call for this dialog: the SDK's facade opens it over the game.
        com.sellerex.id.SupercellId.INSTANCE.showMuteInvites(game);
        TestGame.idle();
        // Relies on the mute dialog being the latest dialog Robolectric saw.
        MuteInvitesDialog mute = (MuteInvitesDialog) ShadowDialog.getLatestDialog();
        ViewGroup rows = mute.findViewById(R.id.rowsContainer);
        // before and after bracket the click, so the unmute time must fall in that window plus
        // eight hours, 28 800 000 ms.
        long before = System.currentTimeMillis();
        // The second row mutes for eight hours.
        rows.getChildAt(1).findViewById(R.id.selectButton).performClick();
        long after = System.currentTimeMillis();
        await(() -> !mute.isShowing());

        long until = presenter().unmuteDate.getTime();
        assertTrue(until >= before + 8 * 3600_000L && until <= after + 8 * 3600_000L);

        bridge.setNotificationsAllowed(true);
        bridge.handleNotification(invite(pal));
        bridge.handleNotification(custom("season_news", 3600));
        // With invites muted, the invite is dropped and only the custom card shows.
        await(() -> shownCards() == 1);
        assertTrue(shownDialog().visible.get(0) instanceof CustomNotificationViewHolder);
    }
}
