/*
 * Tests the account window's social screens as a user taps them: the friends tab, the public
 * profile, the requests inbox, the add-friends and invite pages, the in-game friends list and the
 * QR scanner. setUp makes a fresh signed-out game, adds a complete account "me" to the shared
 * AccountServer and makes it ShadowSupercellId's current account. Each test then adds accounts and
 * relations on the server, opens the window, taps views, and polls with await until the screen or
 * the server's relation reaches the expected state. The helpers read row texts from RecyclerViews,
 * find dialogs by tag, confirm popups, decode QR images and feed the scanner synthetic camera
 * frames.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.async.QrCodeGenerator;
import app.friend.profile.ProfileActionsDialog;
import app.friend.profile.PublicProfileFragment;
import app.ingame.addfriend.InGameAddFriendFragment;
import app.ingame.friends.IngameFriendsFragment;
import app.ingame.invite.list.InviteToPlayFragment;
import app.invite.InviteFriendsFragment;
import app.messages.friends.FriendMessagesFragment;
import app.messages.friends.InGameFriendRequestsFragment;
import app.scancode.ScanCodeFragment;
import app.ui.animation.QrCodeDialog;
import app.valvolor.FriendsFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.sellerex.id.IdAccount;
import com.sellerex.id.IdIngameFriend;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import engine.ShadowSupercellId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import server.AccountServer;

/** The account window's social screens, run from the bridge as a user taps them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class FriendsWindowTest {
    /**
     * The shared in-process account server; its state is set up per test in setUp.
     */
    private AccountServer server;
    /**
     * The signed-in account whose friends, requests and profile every test works with.
     */
    private AccountServer.Account me;

    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
        server = AccountServer.shared();
        // A signed-in account whose profile is complete (name and avatar), so no prompt covers it.
        me = server.addAccount("me@example.com", null, "Me");
        me.avatarImage = "portrait_1";
        server.connectGame(me, "brawlstars", "MePlayer", null);
        // The window's current account carries me's scid, email and token, so its server calls act
        // as me. The "player-1" value matches the id passed elsewhere in these tests.
        ShadowSupercellId.currentAccount = new IdAccount(me.scid, me.email, null, "player-1", me.token, null);
        // The account list holds only the current account, so the window has no other account to
        // offer.
        ShadowSupercellId.accounts = new IdAccount[] {ShadowSupercellId.currentAccount};
    }

    private AccountServer.Account account(String name) {
        // Each extra account gets a lower-case email made from its name and an avatar, like me.
        AccountServer.Account account = server.addAccount(name.toLowerCase() + "@example.com", null, name);
        account.avatarImage = "portrait_2";
        return account;
    }

    /** The texts of the views with the given id in the list's rows, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A null list, meaning the tab is not shown yet, gives an empty list, so await can poll
        // before the tab exists. Only VISIBLE text views count, so hidden labels such as the
        // playing name of an offline friend are left out.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The list's row whose view of the given id shows the text. */
    private static View row(RecyclerView list, int id, String text) {
        // Only bound rows are children of the RecyclerView, so this returns null for a row that is
        // not shown yet. Callers either await a non-null result first or expect the row to be on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView friendsList(MainActivity activity) {
        FriendsFragment tab = AccountWindowTest.find(activity, FriendsFragment.class);
        // Returns null until the friends tab's fragment is attached, which is why texts accepts a
        // null list.
        return tab == null ? null : (RecyclerView) tab.findCachedView(R.id.friendsList);
    }

    @Test
    public void friendsTabShowsFriendsThenSentRequestsWithPresenceAndATapOpensTheProfile() throws Exception {
        AccountServer.Account pal = account("Pal");
        AccountServer.Account amy = account("Amy");
        AccountServer.Account target = account("Target");
        AccountServer.Account asker = account("Asker");
        server.connectGame(pal, "brawlstars", "PalPlayer", null);
        pal.playing = "brawlstars";
        server.addFriends(me, pal);
        server.addFriends(me, amy);
        server.addRequest(me, target);
        server.addRequest(asker, me);
        // The tab refreshes from the server every five seconds.
        server.assets().conf.put("friendsRefreshRate", 5000).put("friendsCacheTime", 1000);

        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        // The three names are the two friends and the one sent request.
        await(() -> texts(friendsList(activity), R.id.friendNameLabel).size() == 3);
        RecyclerView list = friendsList(activity);
        // Friends by name, then the pending header and the sent request; a received one is not here.
        assertEquals(List.of("Amy", "Pal", "Target"), texts(list, R.id.friendNameLabel));
        assertEquals(List.of("PalPlayer"), texts(list, R.id.friendPlayingNameLabel));
        // Only Pal, who is playing, shows the online dot; Amy is a friend who is not playing.
        assertEquals(View.VISIBLE, row(list, R.id.friendNameLabel, "Pal").findViewById(R.id.onlineStatusIndicator).getVisibility());
        assertEquals(View.GONE, row(list, R.id.friendNameLabel, "Amy").findViewById(R.id.onlineStatusIndicator).getVisibility());

        // A friend added on the server shows at the next refresh.
        server.addFriends(me, account("Zoe"));
        BooleanSupplier refreshed = () -> texts(friendsList(activity), R.id.friendNameLabel).equals(List.of("Amy", "Pal", "Zoe", "Target"));
        try {
            await(refreshed);
        } catch (AssertionError e) {
            // The refresh before Zoe may have just gone: the next one comes five seconds on.
            await(refreshed);
        }

        // The tap on the row itself, not on a button in it, opens the profile.
        row(list, R.id.friendNameLabel, "Pal").performClick();
        await(() -> AccountWindowTest.find(activity, PublicProfileFragment.class) != null);
        // The profile that opens is the tapped friend's, identified by scid.
        assertEquals(pal.scid, AccountWindowTest.find(activity, PublicProfileFragment.class).getScid());
    }

    @Test
    public void friendsTabShowsTheErrorRowWhoseRetryLoadsAndWithNoFriendsTheAddFriendsRow() throws Exception {
        // fail makes the endpoint answer with an error until fail is called again with null, which
        // the retry below does first.
        server.fail("/api/friends.list", "server");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> friendsList(activity) != null && friendsList(activity).findViewById(R.id.errorRetryButton) != null);

        server.fail("/api/friends.list", null);
        friendsList(activity).findViewById(R.id.errorRetryButton).performClick();
        // Once the list loads with no friends, the only row left offers adding friends, and that
        // row leads to the invite page.
        await(() -> friendsList(activity).findViewById(R.id.addFriendsButton) != null);
        friendsList(activity).findViewById(R.id.addFriendsButton).performClick();
        await(() -> AccountWindowTest.find(activity, InviteFriendsFragment.class) != null);
    }

    /** Opens the window on the profile screen and taps the friend's row in the friends tab. */
    private PublicProfileFragment openProfileOf(AccountServer.Account friend) throws Exception {
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> row(friendsList(activity), R.id.friendNameLabel, friend.name) != null);
        row(friendsList(activity), R.id.friendNameLabel, friend.name).performClick();
        await(() -> AccountWindowTest.find(activity, PublicProfileFragment.class) != null);
        return AccountWindowTest.find(activity, PublicProfileFragment.class);
    }

    /** The relationship the public profile's button shows, as its text. */
    private String status(PublicProfileFragment profile) {
        return ((TextView) profile.findCachedView(R.id.profile_status_text)).getText().toString();
    }

    private void awaitStatus(PublicProfileFragment profile, String key) throws Exception {
        // The expected text is the server's localized string for the key, so the check holds
        // whatever wording the server serves.
        String text = server.assets().text(key);
        await(() -> text.equals(status(profile)));
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the OK button of the confirm dialog on top. */
    private static void confirm(MainActivity activity) throws Exception {
        // The condition checks three things: the fragment exists, its view is inflated, and the OK
        // button is present, since each appears at a different moment.
        await(() -> dialog(activity, "popupDialog") != null && dialog(activity, "popupDialog").getView() != null
                && dialog(activity, "popupDialog").getView().findViewById(R.id.okButton) != null);
        WindowDialogsTest.settle();
        dialog(activity, "popupDialog").getView().findViewById(R.id.okButton).performClick();
        WindowDialogsTest.settle();
    }

    @Test
    public void publicProfileButtonRemovesAddsAndCancelsWithTheServerAndTheNameOffersReportAndQr() throws Exception {
        AccountServer.Account pal = account("Pal");
        server.addFriends(me, pal);
        // Pal gets a friend of their own and a second game, so the profile's friends and games
        // tabs have something to show.
        server.addFriends(pal, account("Bob"));
        server.connectGame(pal, "magic", "PalMagic", null);
        PublicProfileFragment profile = openProfileOf(pal);
        MainActivity activity = (MainActivity) profile.getActivity();
        awaitStatus(profile, "account_friend_profile_status_friend");
        assertEquals("Pal", ((TextView) profile.findCachedView(R.id.profile_name)).getText().toString());
        // A friend's profile has the games and friends tabs; the games tab shows Pal's game.
        assertEquals(2, profile.getTabPager().getAdapter().getCount());
        await(() -> profile.getGamesFragment() != null && profile.getGamesFragment().getView() != null
                && texts(profile.getGamesFragment().getView().findViewById(R.id.gamesList), R.id.systemNicknameLabel).contains("PalMagic"));

        // Remove, after the confirm.
        profile.findCachedView(R.id.profile_status_button).performClick();
        confirm(activity);
        awaitStatus(profile, "account_friend_profile_status_add");
        // The server keeps one relation per direction, so the test checks both sides to be sure
        // the removal reached both.
        await(() -> server.relation(me, pal).equals("STRANGER") && server.relation(pal, me).equals("STRANGER"));
        assertEquals(1, profile.getTabPager().getAdapter().getCount());

        // Add: a request goes out.
        profile.findCachedView(R.id.profile_status_button).performClick();
        awaitStatus(profile, "account_friend_profile_status_pending_invite_sent");
        // Adding sends a request, which shows on the two sides as REQUEST_SENT and
        // REQUEST_RECEIVED.
        await(() -> server.relation(me, pal).equals("REQUEST_SENT") && server.relation(pal, me).equals("REQUEST_RECEIVED"));

        // Cancel the pending request, after the confirm.
        profile.findCachedView(R.id.profile_status_button).performClick();
        confirm(activity);
        awaitStatus(profile, "account_friend_profile_status_add");
        // Cancelling the pending request takes both directions back to STRANGER.
        await(() -> server.relation(me, pal).equals("STRANGER") && server.relation(pal, me).equals("STRANGER"));

        // The name opens the actions; report asks first, then tells the server.
        profile.findCachedView(R.id.profile_name).performClick();
        await(() -> dialog(activity, "popupDialog") != null && dialog(activity, "popupDialog").getView() != null);
        WindowDialogsTest.settle();
        dialog(activity, "popupDialog").getView().findViewById(R.id.button_report_name).performClick();
        confirm(activity);
        // The server records a report as the reporter's scid, the reported scid and the reported
        // name, separated by spaces.
        await(() -> server.reports.contains(me.scid + " " + pal.scid + " Pal"));

        // The actions' QR shows Pal's code.
        profile.findCachedView(R.id.profile_name).performClick();
        // The actions dialog is opened again because report closed it; the instanceof check waits
        // for it rather than a leftover popup.
        await(() -> dialog(activity, "popupDialog") instanceof ProfileActionsDialog && dialog(activity, "popupDialog").getView() != null);
        WindowDialogsTest.settle();
        dialog(activity, "popupDialog").getView().findViewById(R.id.button_show_qr_code).performClick();
        // The QR dialog takes over the "popupDialog" tag. The test waits until its image decodes
        // to Pal's profile link.
        await(() -> dialog(activity, "popupDialog") instanceof QrCodeDialog && dialog(activity, "popupDialog").getView() != null
                && server.profileLink(pal).equals(decode(dialog(activity, "popupDialog").getView().findViewById(R.id.qr_code_view))));
    }

    /** Opens the window and the requests inbox from the profile screen's messages button. */
    private static RecyclerView openInbox() throws Exception {
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> activity.findViewById(R.id.profile_messages_button) != null);
        activity.findViewById(R.id.profile_messages_button).performClick();
        await(() -> AccountWindowTest.find(activity, FriendMessagesFragment.class) != null);
        // The messages list is read once here; callers then poll its rows.
        return (RecyclerView) AccountWindowTest.find(activity, FriendMessagesFragment.class).findViewCached(R.id.messagesList);
    }

    @Test
    public void aRefusedChangeShowsAtOnceThenRollsBackWithAnError() throws Exception {
        AccountServer.Account asker = account("Asker");
        server.addRequest(asker, me);
        RecyclerView list = openInbox();
        MainActivity activity = (MainActivity) list.getContext();
        // The inbox must show the request before it is withdrawn, so the row is there to tap.
        await(() -> texts(list, R.id.friendNameLabel).equals(List.of("Asker")));
        // Asker withdraws the request behind the screen's back: the server refuses the accept.
        server.removeRequest(asker, me);

        // hold keeps the server from answering until release, so the test can see the row's
        // optimistic removal before the refusal arrives.
        server.hold();
        row(list, R.id.friendNameLabel, "Asker").findViewById(R.id.acceptFriendButton).performClick();
        // The row goes at once; with the server's refusal it comes back, with the error.
        await(() -> texts(list, R.id.friendNameLabel).isEmpty());
        server.release();
        await(() -> dialog(activity, "errorDialog") != null);
        await(() -> texts(list, R.id.friendNameLabel).equals(List.of("Asker")));
        // The refused accept changes nothing on the server.
        assertEquals("STRANGER", server.relation(me, asker));
    }

    @Test
    public void aDeepLinkOpensTheProfileWhoseRefusedRequestShowsAtOnceThenGoesBack() throws Exception {
        AccountServer.Account shy = account("Shy");
        // Shy blocks incoming requests, so the server refuses the add.
        shy.blockIncomingFriendRequests = true;
        // The engine hands over the profile link that opened the game.
        String deepLink = server.profileLink(shy);
        // The deep link is passed to openWindow, and the window opens straight on that profile.
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId(), null, deepLink).get();
        await(() -> AccountWindowTest.find(activity, PublicProfileFragment.class) != null);
        PublicProfileFragment profile = AccountWindowTest.find(activity, PublicProfileFragment.class);
        awaitStatus(profile, "account_friend_profile_status_add");
        assertEquals("Shy", ((TextView) profile.findCachedView(R.id.profile_name)).getText().toString());

        server.hold();
        profile.findCachedView(R.id.profile_status_button).performClick();
        // While the server is held, the button already shows the request as sent; after the
        // refusal it goes back to add and an error dialog appears.
        awaitStatus(profile, "account_friend_profile_status_pending_invite_sent");
        server.release();
        await(() -> dialog(activity, "errorDialog") != null);
        awaitStatus(profile, "account_friend_profile_status_add");
        assertEquals("STRANGER", server.relation(me, shy));
    }

    @Test
    public void requestsInboxListsReceivedNewestFirstAcceptAndDeclineReachTheServer() throws Exception {
        AccountServer.Account old = account("Old");
        AccountServer.Account recent = account("Recent");
        server.addRequest(old, me);
        // Waiting 5 ms gives the two requests different times, so the newest-first order is fixed
        // and does not depend on timing.
        Thread.sleep(5);
        server.addRequest(recent, me);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        // The profile screen's badge counts the received requests.
        await(() -> "2".equals(((TextView) activity.findViewById(R.id.profile_messages_indicator)).getText().toString()));

        activity.findViewById(R.id.profile_messages_button).performClick();
        await(() -> AccountWindowTest.find(activity, FriendMessagesFragment.class) != null);
        RecyclerView list = (RecyclerView) AccountWindowTest.find(activity, FriendMessagesFragment.class).findViewCached(R.id.messagesList);
        await(() -> texts(list, R.id.friendNameLabel).size() == 2);
        // Newest first: Recent was added after Old.
        assertEquals(List.of("Recent", "Old"), texts(list, R.id.friendNameLabel));

        row(list, R.id.friendNameLabel, "Recent").findViewById(R.id.acceptFriendButton).performClick();
        await(() -> server.relation(me, recent).equals("FRIEND"));
        // After the accept, Recent leaves the inbox and Old remains.
        await(() -> texts(list, R.id.friendNameLabel).equals(List.of("Old")));
        row(list, R.id.friendNameLabel, "Old").findViewById(R.id.declineFriendButton).performClick();
        await(() -> server.relation(me, old).equals("STRANGER") && server.relation(old, me).equals("STRANGER"));
        // With none left, the inbox says so.
        await(() -> texts(list, R.id.friendNameLabel).isEmpty() && list.getChildCount() == 1);
    }

    /** The text of the QR code an image view shows, read by zxing; null when it shows none. */
    static String decode(ImageView view) {
        // While the image view shows no bitmap, the method returns null, so await keeps polling
        // until the code is drawn.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width.
        // That is the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            // HybridBinarizer thresholds the luminance in local blocks. A ReaderException, such as
            // no code found or a bad checksum, gives null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /** A device with a camera (the app declares the permission). */
    private static void withCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @Test
    public void addFriendsViewShowsTheOwnQrCodeItsInfoSharesTheLinkOffersTheScanWithACameraAndTheRequests() throws Exception {
        withCamera();
        AccountServer.Account asker = account("Asker");
        server.addRequest(asker, me);
        // Opens the window directly on the add-friends page.
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId(), "add-friends").get();
        await(() -> AccountWindowTest.find(activity, InGameAddFriendFragment.class) != null);
        InGameAddFriendFragment page = AccountWindowTest.find(activity, InGameAddFriendFragment.class);
        ImageView qr = (ImageView) page.findCachedView(R.id.qr_code);
        // The placeholder gives way to the code of the own profile link.
        await(() -> server.profileLink(me).equals(decode(qr)));
        // The scan entry shows because the device has a camera; without one it is GONE, as the
        // invite-page test checks.
        assertEquals(View.VISIBLE, page.findCachedView(R.id.scan_friends_code).getVisibility());

        // Taps are made only after the back stack's transition has ended.
        await(() -> !MainActivity.getBackStack(activity).isAnimating());
        page.getView().findViewById(R.id.my_code_info_button).performClick();
        await(() -> dialog(activity, "popupDialog") != null && dialog(activity, "popupDialog").getView() != null);

        page.findCachedView(R.id.share_invite).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the same profile link that the QR code encodes.
        assertEquals(server.profileLink(me), share.getStringExtra(Intent.EXTRA_TEXT));

        // The received request's badge leads to the in-game requests page, where it is accepted.
        TextView requests = (TextView) page.findCachedView(R.id.friend_requests_notification);
        // The badge counts the one request from Asker.
        await(() -> requests.getVisibility() == View.VISIBLE && "1".equals(requests.getText().toString()));
        page.findCachedView(R.id.friend_requests).performClick();
        await(() -> AccountWindowTest.find(activity, InGameFriendRequestsFragment.class) != null);
        RecyclerView list = AccountWindowTest.find(activity, InGameFriendRequestsFragment.class).getRecyclerView();
        await(() -> texts(list, R.id.friendNameLabel).equals(List.of("Asker")));
        row(list, R.id.friendNameLabel, "Asker").findViewById(R.id.acceptFriendButton).performClick();
        await(() -> server.relation(me, asker).equals("FRIEND"));
    }

    @Test
    public void ingameFriendsFromTheInvitePageUnseenFirstAddOneAddAllAndSeenOnLeaving() throws Exception {
        AccountServer.Account pal = account("Pal");
        AccountServer.Account xan = account("Xan");
        AccountServer.Account yul = account("Yul");
        server.addFriends(me, pal);
        // Pal is already a friend, so only Xan and Yul are in-game friends who are neither seen
        // nor friends, which gives the badge its 2.
        ShadowSupercellId.ingameFriends = new IdIngameFriend[] {new IdIngameFriend(pal.scid, "PalPlayer"),
                new IdIngameFriend(xan.scid, "XanPlayer"), new IdIngameFriend(yul.scid, "YulPlayer")};
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> activity.findViewById(R.id.addFriendsButton) != null);
        activity.findViewById(R.id.addFriendsButton).performClick();
        await(() -> AccountWindowTest.find(activity, InviteFriendsFragment.class) != null);
        InviteFriendsFragment invite = AccountWindowTest.find(activity, InviteFriendsFragment.class);
        // A finger at the middle of the info button, through the window: the popup opens, the window stays.
        await(() -> !MainActivity.getBackStack(activity).isAnimating());
        WindowDialogsTest.settle();
        View info = invite.findViewCached(R.id.my_code_info_button);
        int[] at = new int[2];
        info.getLocationInWindow(at);
        // The centre of the button in window coordinates. Sending ACTION_DOWN and then ACTION_UP
        // 50 ms later through the decor view makes a tap that goes through the window's normal
        // touch dispatch.
        float x = at[0] + info.getWidth() / 2f;
        float y = at[1] + info.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> dialog(activity, "popupDialog") != null);
        assertFalse(activity.isFinishing());
        dialog(activity, "popupDialog").dismiss();
        // Two in-game friends are neither seen nor friends; no camera, no scan entry.
        TextView badge = (TextView) invite.findViewCached(R.id.invite_ingame_friends_notification);
        await(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        // No camera feature was set in this test, so the scan entry is hidden.
        assertEquals(View.GONE, invite.findViewCached(R.id.scan_friends_code).getVisibility());

        invite.findViewCached(R.id.invite_ingame_friends).performClick();
        await(() -> AccountWindowTest.find(activity, IngameFriendsFragment.class) != null);
        RecyclerView list = AccountWindowTest.find(activity, IngameFriendsFragment.class).getRecyclerView();
        // containsAll is used because the list may also hold other rows; only Xan and Yul need to
        // be there.
        await(() -> texts(list, R.id.friendNameLabel).containsAll(List.of("Xan", "Yul")));

        row(list, R.id.friendNameLabel, "Xan").findViewById(R.id.addButton).performClick();
        // The single add sends a request to Xan only.
        await(() -> server.relation(me, xan).equals("REQUEST_SENT"));
        // The add-all button is a row inside the list, so the test waits for it to be bound and
        // visible before tapping it.
        await(() -> list.findViewById(R.id.addAllFriendsButton) != null
                && list.findViewById(R.id.addAllFriendsButton).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.addAllFriendsButton).performClick();
        confirm(activity);
        // Add-all sends a request to each remaining in-game friend who is not yet a friend, which
        // here is Yul, after the confirm.
        await(() -> server.relation(me, yul).equals("REQUEST_SENT"));

        // Back on the invite page, they are seen: the badge goes.
        activity.onBackPressed();
        // Leaving the list marks the friends as seen, so the badge on the invite page goes GONE.
        await(() -> AccountWindowTest.find(activity, IngameFriendsFragment.class) == null
                && invite.findViewCached(R.id.invite_ingame_friends_notification).getVisibility() == View.GONE);
    }

    /** Opens the in-game friends list from the profile screen's add-friends button and the invite page. */
    private static RecyclerView openIngameFriends(MainActivity activity) throws Exception {
        // The game has only just opened the window, so the test waits for the profile screen's
        // button first.
        await(() -> activity.findViewById(R.id.addFriendsButton) != null);
        activity.findViewById(R.id.addFriendsButton).performClick();
        await(() -> AccountWindowTest.find(activity, InviteFriendsFragment.class) != null);
        AccountWindowTest.find(activity, InviteFriendsFragment.class).findViewCached(R.id.invite_ingame_friends).performClick();
        await(() -> AccountWindowTest.find(activity, IngameFriendsFragment.class) != null);
        return AccountWindowTest.find(activity, IngameFriendsFragment.class).getRecyclerView();
    }

    @Test
    public void ingameFriendsNotSeenBeforeComeFirstWithTheirDotThenTheSeenOnesByName() throws Exception {
        AccountServer.Account zed = account("Zed");
        AccountServer.Account abe = account("Abe");
        AccountServer.Account kim = account("Kim");
        ShadowSupercellId.ingameFriends = new IdIngameFriend[] {new IdIngameFriend(zed.scid, "ZedPlayer")};
        MainActivity first = AccountWindowTest.openWindow(new SupercellId()).get();
        RecyclerView seen = openIngameFriends(first);
        // The first visit shows Zed and marks Zed as seen.
        await(() -> texts(seen, R.id.friendNameLabel).equals(List.of("Zed")));
        first.onBackPressed();
        await(() -> AccountWindowTest.find(first, IngameFriendsFragment.class) == null);

        // The game has two more in-game friends when the window opens again.
        ShadowSupercellId.ingameFriends = new IdIngameFriend[] {new IdIngameFriend(zed.scid, "ZedPlayer"),
                new IdIngameFriend(kim.scid, "KimPlayer"), new IdIngameFriend(abe.scid, "AbePlayer")};
        RecyclerView list = openIngameFriends(AccountWindowTest.openWindow(new SupercellId()).get());
        await(() -> texts(list, R.id.friendNameLabel).size() == 3);
        // Unseen friends come first, sorted by name (Abe, Kim), and then the seen ones (Zed).
        assertEquals(List.of("Abe", "Kim", "Zed"), texts(list, R.id.friendNameLabel));
        assertEquals(View.VISIBLE, row(list, R.id.friendNameLabel, "Abe").findViewById(R.id.newFriendIndicator).getVisibility());
        assertEquals(View.VISIBLE, row(list, R.id.friendNameLabel, "Kim").findViewById(R.id.newFriendIndicator).getVisibility());
        // Only the unseen rows show the new-friend dot.
        assertEquals(View.GONE, row(list, R.id.friendNameLabel, "Zed").findViewById(R.id.newFriendIndicator).getVisibility());
    }

    @Test
    public void invitePlayersViewListsFriendsPlayingAndInvitesOneTakenBackWhenRefused() throws Exception {
        me.playing = "brawlstars";
        AccountServer.Account pal = account("Pal");
        AccountServer.Account amy = account("Amy");
        server.connectGame(pal, "brawlstars", "PalPlayer", null);
        pal.playing = "brawlstars";
        server.addFriends(me, pal);
        server.addFriends(me, amy);
        // Opens the window directly on the invite-players page.
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId(), "invite-players").get();
        await(() -> AccountWindowTest.find(activity, InviteToPlayFragment.class) != null);
        RecyclerView list = (RecyclerView) AccountWindowTest.find(activity, InviteToPlayFragment.class).findCachedView(R.id.friends_list);
        // Only the friend who is online can be invited.
        await(() -> texts(list, R.id.friendNameLabel).equals(List.of("Pal")));

        // Refused by the server: the invite shows as sent at once, then is taken back.
        server.fail("/api/ingame.invitetoplay", "server");
        server.hold();
        row(list, R.id.friendNameLabel, "Pal").findViewById(R.id.inviteButton).performClick();
        // While the server is held, the disabled button shows the invite as sent; after the
        // refusal it is enabled again and no invite is recorded.
        await(() -> !row(list, R.id.friendNameLabel, "Pal").findViewById(R.id.inviteButton).isEnabled());
        server.release();
        await(() -> row(list, R.id.friendNameLabel, "Pal").findViewById(R.id.inviteButton).isEnabled());
        assertTrue(server.invites.isEmpty());

        server.fail("/api/ingame.invitetoplay", null);
        row(list, R.id.friendNameLabel, "Pal").findViewById(R.id.inviteButton).performClick();
        // The server records an invite as the sender's scid, the receiver's scid and the game,
        // separated by spaces.
        await(() -> server.invites.contains(me.scid + " " + pal.scid + " brawlstars"));
    }

    /** The scanner the window shows. */
    private static ScanCodeFragment openScanner(MainActivity activity) throws Exception {
        await(() -> AccountWindowTest.find(activity, ScanCodeFragment.class) != null);
        return AccountWindowTest.find(activity, ScanCodeFragment.class);
    }

    /** Answers the scanner's camera request (code 100) as the user does. */
    private static void answerCameraRequest(MainActivity activity, boolean grant) throws Exception {
        // The scanner asks for the camera on its own once it is shown; the test waits for that
        // request.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits are compared, because the code the activity receives can carry
        // extra bits above them.
        assertEquals(100, request.requestCode & 0xffff);
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        if (grant) {
            // When the user grants, the permission is granted on the application before the result
            // is delivered, so a check of the permission made during the result handling succeeds.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The result goes to the activity with the same request code, which is how it reaches the
        // scanner fragment.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /**
     * A camera preview frame (NV21, the camera's natural size) showing, in its middle, the QR code
     * that the app's QrCodeGenerator makes for the text, side pixels wide, white around it.
     */
    private static byte[] frame(Size size, int side, String text) throws Exception {
        Bitmap qr = QrCodeGenerator.INSTANCE.generate(text).get();
        // NV21 stores a full-resolution luma plane followed by interleaved chroma at a quarter of
        // its size, so the buffer is 1.5 times the pixel count. At 640 by 480 that is 307,200 luma
        // bytes plus 153,600 chroma bytes, 460,800 in all.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // All luma starts at 255, which is white. Chroma is set to 128, which means no colour, so
        // only luma carries the code.
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, size.width * size.height, data.length, (byte) 128);
        int left = (size.width - side) / 2;
        // The code is centred in the frame: at a width of 640 and a side of 400, left is (640 -
        // 400) / 2 = 120.
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Nearest-neighbour scaling maps each frame pixel to a pixel of the generated
                // bitmap. A dark pixel (red below 128) becomes luma 0, and a light one becomes
                // 255.
                int pixel = qr.getPixel(x * qr.getWidth() / side, y * qr.getHeight() / side);
                data[(top + y) * size.width + left + x] = (byte) (Color.red(pixel) < 128 ? 0 : 255);
            }
        }
        return data;
    }

    /**
     * Shows the scanner's camera a QR code of the text until the condition holds: the frames go
     * through the library's own path (the camera's preview callback, its decoder thread).
     */
    private static void scan(ScanCodeFragment scanner, String text, BooleanSupplier until) throws Exception {
        BarcodeView view = scanner.getView().findViewById(R.id.camera_view);
        // textureView and surfaceRect are private to BarcodeView, so they are read by reflection.
        TextureView preview = ReflectionHelpers.getField(view, "textureView");
        // The test waits until the view has been laid out and has opened its camera instance,
        // since the preview surface and the frames depend on both.
        await(() -> ReflectionHelpers.getField(view, "surfaceRect") != null && view.getCameraInstance() != null);
        if (preview.getSurfaceTexture() == null) {
            // The window system gives the preview its surface texture once it is laid out.
            SurfaceTexture texture = new SurfaceTexture(0);
            preview.setSurfaceTexture(texture);
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
        }
        CameraManager manager = ReflectionHelpers.getField(view.getCameraInstance(), "cameraManager");
        // The camera and its natural preview size are set on a background thread, so the test
        // polls until both are there.
        await(() -> manager.getCamera() != null && manager.getNaturalPreviewSize() != null);
        // The code fills the middle of the part of the frame the scanner reads.
        Rect framing = view.getPreviewFramingRect();
        // The code's side is 90% of the framing rectangle's shorter side: for a 500 by 400
        // rectangle, that is 400 * 9 / 10 = 360 pixels.
        byte[] frame = frame(manager.getNaturalPreviewSize(), Math.min(framing.width(), framing.height()) * 9 / 10, text);
        ShadowCamera camera = shadowOf(manager.getCamera());
        // A minute of real time for the decoder thread, however loaded the machine.
        for (long end = System.nanoTime() + 60_000_000_000L; !until.getAsBoolean() && System.nanoTime() < end; ) {
            // A frame is delivered only while a preview callback is registered.
            if (ReflectionHelpers.getField(camera, "previewCallback") != null) {
                camera.invokePreviewCallback(frame);
            }
            // The sleep gives the decoder thread time to work, and the idle runs whatever it
            // posted to the main looper.
            Thread.sleep(20);
            TestGame.idle();
        }
        assertTrue("not scanned", until.getAsBoolean());
    }

    /** The device's one camera, on its back. */
    private static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera with a sensor orientation of 90 degrees is registered as camera
        // 0.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void scanCodeAsksForTheCameraRetriesABadCodeAndAProfileCodeOpensItWithTheAddDialog() throws Exception {
        withCamera();
        backCamera();
        AccountServer.Account pal = account("Pal");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId(), "scan-code").get();
        ScanCodeFragment scanner = openScanner(activity);
        // The camera is granted, so the scanner starts its preview.
        answerCameraRequest(activity, true);

        // A code that is no profile link: the scan_code error, then the scanner scans again.
        scan(scanner, "https://example.com/no-profile", () -> dialog(activity, "errorDialog") != null);
        WindowDialogsTest.settle();
        DialogFragment error = dialog(activity, "errorDialog");
        // The error dialog's title is the localized api_error_scan_code_heading string.
        assertEquals(com.sellerex.id.SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader
                .getLocalizedString("api_error_scan_code_heading"),
                ((TextView) error.getView().findViewById(R.id.errorTitleTextView)).getText().toString());
        // Dismissing the error lets the scanner scan again; the next scan below depends on that.
        error.getView().findViewById(R.id.errorOkButton).performClick();
        WindowDialogsTest.settle();

        // Pal's code opens Pal's profile in the scanner's place, asking to add Pal.
        scan(scanner, server.profileLink(pal), () -> AccountWindowTest.find(activity, PublicProfileFragment.class) != null);
        // The profile replaces the scanner rather than stacking on top of it.
        await(() -> AccountWindowTest.find(activity, ScanCodeFragment.class) == null);
        PublicProfileFragment profile = AccountWindowTest.find(activity, PublicProfileFragment.class);
        await(() -> "Pal".equals(((TextView) profile.findCachedView(R.id.profile_name)).getText().toString()));
        // The profile opened from a scan asks to add Pal, and confirming sends the request.
        confirm(activity);
        await(() -> server.relation(me, pal).equals("REQUEST_SENT"));
    }

    @Test
    public void aRefusedCameraOffersTheAppSettings() throws Exception {
        withCamera();
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId(), "scan-code").get();
        openScanner(activity);
        // When the camera is refused, a confirm dialog appears; its OK opens the system's details
        // page for this app's package.
        answerCameraRequest(activity, false);

        confirm(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }
}
