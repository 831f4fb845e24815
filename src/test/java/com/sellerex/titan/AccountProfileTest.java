/*
 * Drives the signed-in account window under Robolectric the way a user would. Each test first
 * seeds the shared fake account server and the shadowed engine's static fields through signedIn,
 * then opens the window. It polls with await until fragments or server state appear, and calls
 * settle after taps so posted work runs. The helpers layOut and row give a RecyclerView a fixed
 * frame so its view holders exist before a row is clicked. profileShown, editAvatar and
 * nicknamePage chain those waits to reach deeper screens. setUp must run before every test so each
 * one starts from a signed-out game.
 */
package com.sellerex.titan;

import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.TestGame.await;
import static com.sellerex.titan.WindowDialogsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.settings.GeneralSettingsFragment;
import app.async.AvatarRepository;
import app.messages.friends.FriendsTabsFragment;
import app.onboarding.InviteFriendsFragment;
import app.onboarding.NicknamePage;
import app.onboarding.OnboardingIntroFragment;
import app.onboarding.OnboardingPagerFragment;
import app.onboarding.ProfilePage;
import app.profile.avatar.ProfilePicEditorFragment;
import app.valvolor.ProfileFragment;
import app.valvolor.ValvoLorFragment;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.IdIngameFriend;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import engine.Engine;
import engine.ShadowSupercellId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

/** The signed-in account window: onboarding, own profile, avatar editor, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    /**
     * The shared fake server; tests arrange failures on it and read back what the window sent.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // Resets to the signed-out game before taking the server, so no test inherits the previous
        // test's signed-in state.
        AccountWindowTest.signedOutGame();
        server = AccountServer.shared();
    }

    /**
     * The game signed in to a new account of the server's, its player called nickname in the game;
     * name or avatar null leave the profile incomplete.
     */
    static AccountServer.Account signedIn(String name, String avatar, String nickname, boolean social) throws Exception {
        AccountServer server = AccountServer.shared();
        // Creates the server-side account the window will talk to; its name may be null, which
        // leaves the profile incomplete and sends the window into onboarding.
        AccountServer.Account me = server.addAccount("me@example.com", null, name);
        // The avatar string has the form "0,portrait,startColour,endColour" that Avatar.FACTORY
        // parses; null means no avatar is set.
        me.avatarImage = avatar;
        // Points the SDK at the fake server's API, social API and asset URLs. nickname becomes the
        // game account's nickname, social is the social-feature flag, and the help link (tenth
        // argument) is null; the other arguments are fixed test values.
        ShadowSupercellId.config = new IdConfiguration(server.apiUrl(), server.socialApiUrl(), server.assetsUrl(),
                "UA-0000000-0", "game-token", nickname, "en", "brawlstars", "prod", null, false, social, "");
        // The engine's current account carries the server account's scid, email and token, so the
        // SDK's requests authenticate as me.
        ShadowSupercellId.currentAccount = new IdAccount(me.scid, me.email, null, "player-1", me.token, null);
        // The account list holds only the current account.
        ShadowSupercellId.accounts = new IdAccount[] {ShadowSupercellId.currentAccount};
        return me;
    }

    /** A finger down and up on a view that listens to touches (the profile's tab buttons). */
    static void touch(View view) {
        // Both events share one down time, and the up comes 50 ms later at the same point (1,1)
        // inside the view, which makes them a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the work the tap posted, such as a pager page change, run before the caller
        // asserts.
        settle();
    }

    /** A list laid out tall enough for all its rows. */
    private static void layOut(RecyclerView list) {
        // EXACTLY specs fix the list at 1080 by 4000 pixels whatever its parent offers, so every
        // row the tests reach gets bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The row at a position of a list on screen, laid out. */
    private static View row(RecyclerView list, int position) {
        // Lays out again on every call, so rows the adapter received since the last layout are
        // bound too. Without a layout, findViewHolderForAdapterPosition returns null and this
        // method throws NullPointerException.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a TextView's text by id as a String; a view of another type under that id makes the
     * cast throw.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Covers the full profile: the header, the request badge, the games tab and its intents,
     * settings with back navigation, and the messages screen.
     */
    @Test
    public void ownProfileShowsHeaderBadgeAndConnectedGamesWhoseRowsOpenTheGameOrItsStore() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        // Connects me to the game "magic" with the in-game nickname "Wizard"; as the connected
        // game it heads the games list.
        server.connectGame(me, "magic", "Wizard", null);
        AccountServer.Account pal = server.addAccount("pal@example.com", null, "Pal");
        // One pending request from pal to me is what the messages badge should count.
        server.addRequest(pal, me);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> find(activity, ProfileFragment.class) != null);
        ProfileFragment profile = find(activity, ProfileFragment.class);
        View screen = profile.getView();
        // The content becomes visible only once the profile has loaded, so the header can be read
        // after this wait.
        await(() -> screen.findViewById(R.id.profile_content).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, screen.findViewById(R.id.profile_progress_bar).getVisibility());
        assertEquals("Me", text(screen, R.id.profile_name));
        assertTrue(screen.findViewById(R.id.online_status_indicator).isEnabled());
        assertNotNull(((ImageView) screen.findViewById(R.id.profile_image)).getDrawable());
        // One friend request waits: the messages badge counts it.
        await(() -> screen.findViewById(R.id.profile_messages_indicator).getVisibility() == View.VISIBLE);
        assertEquals("1", text(screen, R.id.profile_messages_indicator));

        // The Connected games tab: the connected game first, its row opens the game; another's
        // install button opens its store page.
        ViewGroup tabs = screen.findViewById(R.id.tabs);
        // The second tab button is Connected games; it is touched rather than clicked because the
        // tabs listen to touches.
        touch(tabs.getChildAt(1));
        ViewPager pager = screen.findViewById(R.id.tab_pager);
        assertEquals(1, pager.getCurrentItem());
        // Waits until the games fragment exists and its games have arrived, since rows can only be
        // laid out after that.
        await(() -> find(activity, ValvoLorFragment.class) != null && find(activity, ValvoLorFragment.class).games != null);
        RecyclerView games = find(activity, ValvoLorFragment.class).getView().findViewById(R.id.gamesList);
        View magic = row(games, 0);
        assertEquals("Wizard", text(magic, R.id.systemNicknameLabel));
        magic.findViewById(R.id.systemRowView).performClick();
        // getNextStartedActivity hands back started intents in order and consumes each one, so
        // every click is checked against its own intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("magic://open", opened.getDataString());
        // Row 2 is a game that is not connected, so it offers an install button instead of
        // opening.
        View other = row(games, 2);
        other.findViewById(R.id.installButton).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(server.apiUrl() + "/store/"));

        // The settings button opens the settings; back comes to the profile on the same tab.
        screen.findViewById(R.id.profile_settings_button).performClick();
        settle();
        assertNotNull(find(activity, GeneralSettingsFragment.class));
        // Back pops the settings; the profile must come back with its pager still on index 1.
        activity.onBackPressed();
        settle();
        await(() -> find(activity, ProfileFragment.class) != null);
        ViewPager again = find(activity, ProfileFragment.class).getView().findViewById(R.id.tab_pager);
        assertEquals(1, again.getCurrentItem());

        // The messages button opens the messages.
        find(activity, ProfileFragment.class).getView().findViewById(R.id.profile_messages_button).performClick();
        settle();
        assertNotNull(find(activity, FriendsTabsFragment.class));
    }

    /**
     * A failing profile.get leaves the spinner up with no content behind it, and an error dialog
     * appears.
     */
    @Test
    public void profileTheServerDoesNotGiveKeepsTheSpinnerAndShowsTheError() throws Exception {
        signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        // Every profile.get call answers with the "server" error code.
        server.fail("/api/profile.get", "server");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("errorDialog") != null);
        View screen = find(activity, ProfileFragment.class).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.profile_progress_bar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.profile_content).getVisibility());
    }

    @Test
    public void avatarOpensTheEditorOnlyWhenTheServerAllowsAChange() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        // One hour ahead (3600_000 ms), so the server reports that the avatar cannot change yet
        // and the tap shows an error instead of opening the editor.
        me.avatarChangeAllowed = System.currentTimeMillis() + 3600_000L;
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> find(activity, ProfileFragment.class) != null
                && find(activity, ProfileFragment.class).getView().findViewById(R.id.profile_content).getVisibility() == View.VISIBLE);

        find(activity, ProfileFragment.class).getView().findViewById(R.id.profile_image).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("errorDialog") != null);
        // The editor must never appear; this wait passes only while no editor fragment is present.
        await(() -> find(activity, ProfilePicEditorFragment.class) == null);
    }

    /** The profile screen of a complete profile, its header filled. */
    private static ProfileFragment profileShown(MainActivity activity) throws InterruptedException {
        await(() -> find(activity, ProfileFragment.class) != null
                && find(activity, ProfileFragment.class).getView().findViewById(R.id.profile_content).getVisibility() == View.VISIBLE);
        // The content is visible but its header may still be binding, so pending work runs before
        // the fragment is returned.
        settle();
        return find(activity, ProfileFragment.class);
    }

    /** From the profile screen: the avatar opens the editor, where a portrait and a gradient are picked. */
    private static ProfilePicEditorFragment editAvatar(MainActivity activity, int portrait, int gradient) throws InterruptedException {
        // Requires a signed-in account whose server allows avatar changes, otherwise the editor
        // never opens and the next wait times out.
        profileShown(activity).getView().findViewById(R.id.profile_image).performClick();
        await(() -> find(activity, ProfilePicEditorFragment.class) != null);
        settle();
        ProfilePicEditorFragment editor = find(activity, ProfilePicEditorFragment.class);
        // portrait and gradient are adapter positions in the two lists; each row is laid out and
        // clicked to select it.
        row(editor.getView().findViewById(R.id.avatar_images), portrait).performClick();
        row(editor.getView().findViewById(R.id.avatar_backgrounds), gradient).performClick();
        // Lets the picks reach the editor's preview before the caller saves or leaves.
        settle();
        return editor;
    }

    /**
     * Picks portrait 4 and gradient 2, saves, and expects the server, the local account state, the
     * header and the engine's image request all to follow the new avatar.
     */
    @Test
    public void avatarEditorSavesPortraitAndGradientWhichTheHeaderAndTheEngineShow() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        SupercellId bridge = new SupercellId();
        MainActivity activity = AccountWindowTest.openWindow(bridge).get();
        Drawable before =
                ((ImageView) profileShown(activity).getView().findViewById(R.id.profile_image)).getDrawable();

        ProfilePicEditorFragment editor = editAvatar(activity, 4, 2);
        editor.getView().findViewById(R.id.saveButton).performClick();
        // The expected string joins version 0, the name the repository lists at index 4, and
        // gradient 2's colours #339933 and #99FF99.
        String picked = "0," + AvatarRepository.INSTANCE.getNames().get(4) + ",#339933,#99FF99";
        await(() -> picked.equals(server.account(me.scid).avatarImage));

        // Back on the profile, whose header shows the saved avatar.
        ProfileFragment profile = profileShown(activity);
        await(() -> find(activity, ProfilePicEditorFragment.class) == null);
        // The SDK's own copy of the effective profile must match what the server stored, not just
        // the server.
        assertEquals(picked, com.sellerex.id.SupercellId.INSTANCE.getSharedServices$supercellId_release()
                .getAccountApi().value.getEffectiveProfile().avatarImage);
        // A new drawable object shows that the header was redrawn for the saved avatar.
        assertNotSame(before, ((ImageView) profile.getView().findViewById(R.id.profile_image)).getDrawable());
        // The engine asks for the image of the new avatar and gets it.
        bridge.requestImageDataForAvatarString(picked);
        await(() -> Engine.hasReceived("avatarImageData"));
        assertNotNull(ShadowSupercellId.avatarImage);
    }

    /**
     * Back from an editor with unsaved picks opens a popup: cancel discards the picks and ok saves
     * them, and both end on the profile.
     */
    @Test
    public void leavingTheAvatarEditorWithChangesAsksToSaveOrDiscard() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();

        // Discard: back to the profile, nothing sent.
        ProfilePicEditorFragment editor = editAvatar(activity, 5, 1);
        editor.getView().findViewById(R.id.toolbar_back_button).performClick();
        settle();
        DialogFragment choice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("popupDialog");
        // Cancel is the discard choice, so the server's avatar must still be the original string.
        choice.getView().findViewById(R.id.cancelButton).performClick();
        profileShown(activity);
        await(() -> find(activity, ProfilePicEditorFragment.class) == null);
        assertEquals("0,portrait_2,#3366CC,#99CCFF", server.account(me.scid).avatarImage);

        // Save: the picks are sent and the profile shows again.
        editor = editAvatar(activity, 5, 1);
        editor.getView().findViewById(R.id.toolbar_back_button).performClick();
        settle();
        choice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("popupDialog");
        choice.getView().findViewById(R.id.okButton).performClick();
        // Gradient 1 gives #CC3333 and #FF9999 with the portrait listed at index 5.
        String picked = "0," + AvatarRepository.INSTANCE.getNames().get(5) + ",#CC3333,#FF9999";
        await(() -> picked.equals(server.account(me.scid).avatarImage));
        profileShown(activity);
        await(() -> find(activity, ProfilePicEditorFragment.class) == null);
    }

    /**
     * Past the onboarding intro to the nickname page, whose field is prefilled with the in-game
     * name ("Player One") once the server has checked it.
     */
    private static NicknamePage nicknamePage(MainActivity activity) throws Exception {
        // The onboarding intro is the first page an incomplete profile shows.
        await(() -> find(activity, OnboardingIntroFragment.class) != null);
        settle();
        find(activity, OnboardingIntroFragment.class).getView().findViewById(R.id.intro_continue_button).performClick();
        settle();
        NicknamePage nickname = find(activity, NicknamePage.class);
        EditText field = nickname.getView().findViewById(R.id.nickname_edit_text);
        // The field is filled with the in-game nickname from signedIn only once the server has
        // checked it, so the wait keeps the test from typing over a late prefill.
        await(() -> "Player One".equals(field.getText().toString()));
        return nickname;
    }

    /**
     * Runs the whole onboarding for an account with neither name nor avatar: nickname, avatar,
     * inviting in-game friends, and the profile at the end.
     */
    @Test
    public void incompleteProfileRunsOnboardingNicknameAvatarFriendsAndEndsOnTheProfile() throws Exception {
        // No name nor avatar; the player's in-game name and two in-game friends with accounts
        // (the list puts a divider between them).
        AccountServer.Account me = signedIn(null, null, "Player One", true);
        AccountServer.Account pal = server.addAccount("pal@example.com", null, "Pal");
        AccountServer.Account bud = server.addAccount("bud@example.com", null, "Bud");
        // Both in-game friends map to server accounts by scid, so the invite page can list them.
        ShadowSupercellId.ingameFriends = new IdIngameFriend[] {new IdIngameFriend(pal.scid, "PalInGame"),
                new IdIngameFriend(bud.scid, "BudInGame")};
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        NicknamePage nickname = nicknamePage(activity);
        EditText field = nickname.getView().findViewById(R.id.nickname_edit_text);
        field.setText("Meester");
        nickname.getView().findViewById(R.id.nickname_continue_button).performClick();
        // The name counts as sent only once the server's copy of the account holds it.
        await(() -> "Meester".equals(server.account(me.scid).name));
        settle();

        // The avatar page: a portrait and a gradient, sent as the avatar.
        ProfilePage avatar = find(activity, ProfilePage.class);
        // Waits until the pager has moved to the avatar page and shows it.
        await(() -> avatar.getUserVisibleHint());
        RecyclerView portraits = avatar.getView().findViewById(R.id.avatar_images);
        row(portraits, 3).performClick();
        RecyclerView gradients = avatar.getView().findViewById(R.id.avatar_backgrounds);
        row(gradients, 1).performClick();
        settle();
        avatar.getView().findViewById(R.id.profile_continue_button).performClick();
        await(() -> server.account(me.scid).avatarImage != null);
        // Splitting "0,name,start,end" on commas gives the portrait name at index 1 and the start
        // colour at index 2; gradient 1 starts with #CC3333.
        String[] sent = server.account(me.scid).avatarImage.split(",");
        assertEquals(AvatarRepository.INSTANCE.getNames().get(3), sent[1]);
        assertEquals("#CC3333", sent[2]);
        settle();

        // Invite friends: the in-game friends are listed; selecting one sends it a friend request.
        InviteFriendsFragment invite = find(activity, InviteFriendsFragment.class);
        await(() -> invite.getUserVisibleHint() && invite.getView().findViewById(R.id.friends_list).getVisibility() == View.VISIBLE);
        RecyclerView friends = invite.getView().findViewById(R.id.friends_list);
        View palRow = null;
        // Rows are searched by their label because the list puts a divider between the friends, so
        // adapter positions do not map to friends; rows without a label are skipped.
        layOut(friends);
        for (int i = 0; i < friends.getChildCount(); i++) {
            View child = friends.getChildAt(i);
            TextView label = child.findViewById(R.id.friend_name_label);
            if (label != null && "Pal".equals(label.getText().toString())) {
                palRow = child;
            }
        }
        assertNotNull(palRow);
        // Tapping the row's container selects pal; the request is sent when the page's continue
        // button is pressed.
        palRow.findViewById(R.id.friend_container).performClick();
        invite.getView().findViewById(R.id.profile_continue_button).performClick();
        await(() -> find(activity, ProfileFragment.class) != null);
        await(() -> server.requested(me, pal));
        // The onboarding pager must leave once the profile has taken over.
        await(() -> find(activity, OnboardingPagerFragment.class) == null);
    }

    /**
     * A one-letter name is refused on the device; a longer one goes to the server, whose refusal
     * shows its own heading and keeps the nickname page.
     */
    @Test
    public void nameTheServerRefusesShowsItsErrorAndStaysOnTheNicknamePage() throws Exception {
        AccountServer.Account me = signedIn(null, null, "Player One", true);
        // The heading text the server's assets return for the refusal key is what the error
        // dialog's title should show.
        server.assets().setText("api_error_profile_name_too_long_heading", "Name refused");
        // Every profile.set fails with "profile_name_too_long", so no name can reach the server in
        // this test.
        server.fail("/api/profile.set", "profile_name_too_long");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        NicknamePage nickname = nicknamePage(activity);
        EditText field = nickname.getView().findViewById(R.id.nickname_edit_text);

        // A name too short by the remote limits is refused on the device without a call.
        field.setText("M");
        nickname.getView().findViewById(R.id.nickname_continue_button).performClick();
        settle();
        DialogFragment local = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("errorDialog");
        assertNotNull(local);
        // Dismissed so that the next "errorDialog" lookup finds the server's dialog rather than
        // this local one.
        local.dismiss();
        settle();

        field.setText("Meester");
        nickname.getView().findViewById(R.id.nickname_continue_button).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("errorDialog") != null);
        settle();
        DialogFragment error = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("errorDialog");
        assertEquals("Name refused", text(error.getView(), R.id.errorTitleTextView));
        // The name is still null on the server, after both the local refusal and the server's.
        assertNull(server.account(me.scid).name);
        assertTrue(find(activity, NicknamePage.class).getUserVisibleHint());
    }
}
