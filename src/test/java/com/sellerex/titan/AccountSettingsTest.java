/*
 * Drives the signed-in account window's settings under Robolectric: the settings page,
 * subscriptions, the profile tabs used without the social feature, the info links and the tutorial
 * pages. Tests seed the server and the engine through signedIn or signedInWithHelp, open the
 * window and walk the screens with openSettings and openSubscriptions. Shared checks run through
 * infoLinks and logOut. Server-side failures are set with fail before the screens load, and switch
 * changes are checked after their delay through server call counts.
 */
package com.sellerex.titan;

import static com.sellerex.titan.AccountProfileTest.signedIn;
import static com.sellerex.titan.AccountProfileTest.touch;
import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.TestGame.await;
import static com.sellerex.titan.WindowDialogsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.account.settings.GeneralSettingsFragment;
import app.analytics.AnalyticsTracker;
import app.account.settings.NicknameDialogFragment;
import app.account.settings.SettingsTabsFragment;
import app.account.settings.SubscriptionsFragment;
import app.auth.AuthenticationFragment;
import app.profile.valvolor.ProfileSettingsFragment;
import app.profile.valvolor.ProfileTabsFragment;
import app.tutorial.TutorialContentPage;
import app.tutorial.TutorialCoverPage;
import app.tutorial.TutorialFragment;
import app.ui.faq.FaqFragment;
import app.valvolor.ProfileFragment;

import com.google.android.gms.analytics.Tracker;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.Checkbox;
import com.sellerex.id.view.SubPageTabLayout;

import engine.Engine;
import engine.ShadowSupercellId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

/** The signed-in account window's settings, subscriptions, profile tabs and info pages, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * The shared fake server, taken after setUp resets to the signed-out game.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
        server = AccountServer.shared();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no fragment has that tag, and throws if the tag names something other than
     * a DialogFragment.
     */
    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The window opened on the profile, whose settings button is tapped: the settings' general page. */
    private static GeneralSettingsFragment openSettings(MainActivity activity) throws InterruptedException {
        await(() -> find(activity, ProfileFragment.class) != null
                && find(activity, ProfileFragment.class).getView().findViewById(R.id.profile_content).getVisibility() == View.VISIBLE);
        settle();
        // The profile must be loaded before the button is tapped, hence the wait on its visible
        // content.
        find(activity, ProfileFragment.class).getView().findViewById(R.id.profile_settings_button).performClick();
        await(() -> find(activity, GeneralSettingsFragment.class) != null);
        settle();
        return find(activity, GeneralSettingsFragment.class);
    }

    /** The settings' subscriptions tab, chosen in its tab bar. */
    private static SubscriptionsFragment openSubscriptions(MainActivity activity) throws InterruptedException {
        openSettings(activity);
        SubPageTabLayout tabs = find(activity, SettingsTabsFragment.class).getView().findViewById(R.id.toolbar_tabs);
        // Tab 1 of the settings' tab bar is the subscriptions page.
        tabs.getTabAt(1).select();
        settle();
        // Returns only once the subscriptions have loaded, so callers can read its switches.
        await(() -> find(activity, SubscriptionsFragment.class) != null
                && find(activity, SubscriptionsFragment.class).subscriptions != null);
        return find(activity, SubscriptionsFragment.class);
    }

    /** Logout asks first; its confirm tells the engine and closes the window. */
    private static void logOut(MainActivity activity, View logoutButton) throws InterruptedException {
        logoutButton.performClick();
        settle();
        DialogFragment confirm = dialog(activity, "popupDialog");
        // The confirm popup is identified by its title key, and the engine must not have been told
        // yet.
        assertEquals("account_confirm_heading", confirm.getArguments().getString("titleKey"));
        assertFalse(Engine.hasReceived("logOut"));
        confirm.getView().findViewById(R.id.okButton).performClick();
        // The confirm both tells the engine to log out and dismisses the window.
        await(() -> Engine.hasReceived("logOut") && Engine.hasReceived("windowDidDismiss"));
    }

    /** The info links: FAQ and the info pages push their screens, the rest open their pages. */
    private static void infoLinks(MainActivity activity, View page) throws InterruptedException {
        page.findViewById(R.id.infoButtonTermsOfService).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Terms and privacy links come from the server's asset texts, so the test reads the same
        // texts.
        assertEquals(server().assets().text("account_settings_info_tos_url"), opened.getDataString());
        page.findViewById(R.id.infoButtonPrivacyPolicy).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(server().assets().text("account_settings_info_pp_url"), opened.getDataString());
        page.findViewById(R.id.infoButtonHelp).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        // The help link is the one signedInWithHelp puts in the configuration; with plain signedIn
        // it is null and this check fails.
        assertEquals("https://help.example/game", opened.getDataString());
        page.findViewById(R.id.infoButtonTutorial).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // FAQ and the info button push fragments inside the window, so back must remove them
        // again.
        page.findViewById(R.id.infoButtonFaq).performClick();
        await(() -> find(activity, FaqFragment.class) != null);
        activity.onBackPressed();
        await(() -> find(activity, FaqFragment.class) == null);
        page.findViewById(R.id.infoButtonSupercellId).performClick();
        await(() -> find(activity, TutorialFragment.class) != null);
        activity.onBackPressed();
        await(() -> find(activity, TutorialFragment.class) == null);
    }

    /**
     * Static helpers and lambdas cannot reach the instance field, so this rewraps
     * AccountServer.shared's IOException as an unchecked exception.
     */
    private static AccountServer server() {
        try {
            return AccountServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A signed-in game whose configuration names a help link. */
    private static AccountServer.Account signedInWithHelp(boolean social) throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", social);
        com.sellerex.id.IdConfiguration c = ShadowSupercellId.config;
        // Rebuilds the configuration from signedIn's values, with only the help link added as the
        // tenth argument.
        ShadowSupercellId.config = new com.sellerex.id.IdConfiguration(c.getApiUrl(), c.getSocialApiUrl(), c.getAssetsUrl(),
                c.getGaTrackingId(), c.getGameAccountToken(), c.getGameAccountNickname(), "en", c.getGame(), "prod",
                "https://help.example/game", false, social, "");
        return me;
    }

    /**
     * Shows the account email and version, renames through the nickname dialog, checks the info
     * links, logs out, and reopens the window on the authentication screen.
     */
    @Test
    public void settingsShowTheAccountRenameItAndLogOut() throws Exception {
        AccountServer.Account me = signedInWithHelp(true);
        SupercellId bridge = new SupercellId();
        MainActivity activity = AccountWindowTest.openWindow(bridge).get();
        GeneralSettingsFragment settings = openSettings(activity);
        View page = settings.getView();
        assertEquals("me@example.com", text(page, R.id.contact_detail_label));
        assertTrue(text(page, R.id.versionLabel).startsWith("Version " + com.sellerex.id.SupercellId.INSTANCE.getVersionString()));

        // The nickname dialog, prefilled with the name, sends the new one.
        page.findViewById(R.id.change_name_button).performClick();
        settle();
        NicknameDialogFragment nickname = (NicknameDialogFragment) dialog(activity, "popupDialog");
        EditText field = nickname.getView().findViewById(R.id.nickname_edit_text);
        assertEquals("Me", field.getText().toString());
        field.setText("Renamed");
        nickname.getView().findViewById(R.id.continue_button).performClick();
        await(() -> "Renamed".equals(server.account(me.scid).name));
        // The page's nickname label updates after the server accepts the rename.
        await(() -> "Renamed".equals(text(page, R.id.nickname_text_view)));

        infoLinks(activity, page);

        logOut(activity, page.findViewById(R.id.logoutButton));
        // The engine, signed out, opens the window again: the authentication screen.
        ShadowSupercellId.currentAccount = null;
        MainActivity again = AccountWindowTest.openWindow(bridge).get();
        await(() -> find(again, AuthenticationFragment.class) != null);
    }

    @Test
    public void nicknameDialogRefusesAShortNameOnTheDeviceAndShowsTheServersRefusal() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        View page = openSettings(activity).getView();
        page.findViewById(R.id.change_name_button).performClick();
        settle();
        NicknameDialogFragment nickname = (NicknameDialogFragment) dialog(activity, "popupDialog");
        EditText field = nickname.getView().findViewById(R.id.nickname_edit_text);

        // Shorter than the remote limits: the error shows over the dialog, which stays; no call.
        field.setText("M");
        nickname.getView().findViewById(R.id.continue_button).performClick();
        settle();
        assertNotNull(dialog(activity, "errorDialog"));
        // The local error uses its own tag, so the nickname dialog stays open under the popup tag.
        assertEquals(nickname, dialog(activity, "popupDialog"));
        dialog(activity, "errorDialog").dismiss();
        settle();

        // The server refuses the change: its error shows and the name stays.
        server.fail("/api/profile.set", "cannot_change_nickname");
        field.setText("Renamed");
        nickname.getView().findViewById(R.id.continue_button).performClick();
        await(() -> dialog(activity, "errorDialog") != null);
        settle();
        assertEquals(server.assets().text("api_error_cannot_change_nickname_heading"),
                text(dialog(activity, "errorDialog").getView(), R.id.errorTitleTextView));
        assertEquals("Me", server.account(me.scid).name);
        // The label keeps the old name, since the server's copy never changed.
        await(() -> "Me".equals(text(page, R.id.nickname_text_view)));
    }

    /**
     * Without the social feature the window opens profile tabs instead of the profile. Their
     * second tab holds the email, the version, the info links and logout.
     */
    @Test
    public void profileTabsWithoutTheSocialFeatureShowTheAccountLinksAndLogOut() throws Exception {
        signedInWithHelp(false);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> find(activity, ProfileTabsFragment.class) != null);
        settle();
        ViewGroup tabs = find(activity, ProfileTabsFragment.class).getView().findViewById(R.id.tabs);
        touch(tabs.getChildAt(1));
        await(() -> find(activity, ProfileSettingsFragment.class) != null);
        View page = find(activity, ProfileSettingsFragment.class).getView();
        assertEquals("me@example.com", text(page, R.id.settingsEmailView));
        assertTrue(text(page, R.id.versionLabel).startsWith("Version "));

        infoLinks(activity, page);
        logOut(activity, page.findViewById(R.id.logoutButton));
    }

    @Test
    public void profileTabsSubscriptionChangesTheServerRefusesGoBackAndTheSwitchKeepsReporting() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", false);
        // Marketing starts accepted, so the switch starts on and a tap turns it off.
        me.acceptMarketing = true;
        server.fail("/api/account/settings.set", "generic");
        server.fail("/api/account/settings.setConsent", "generic");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> find(activity, ProfileTabsFragment.class) != null);
        settle();
        touch(((ViewGroup) find(activity, ProfileTabsFragment.class).getView().findViewById(R.id.tabs)).getChildAt(1));
        await(() -> find(activity, ProfileSettingsFragment.class) != null
                && find(activity, ProfileSettingsFragment.class).subscriptions != null);
        settle();
        View page = find(activity, ProfileSettingsFragment.class).getView();
        SwitchCompat marketing = page.findViewById(R.id.generalSubscribeSwitch);
        Checkbox news = ((ViewGroup) page.findViewById(R.id.profileSubscriptionsContainer)).getChildAt(0)
                .findViewById(R.id.consentCheckBox);

        news.performClick();
        await(() -> dialog(activity, "errorDialog") != null);
        // The consent checkbox is back to unchecked after the server's refusal.
        assertFalse(news.checked);
        dialog(activity, "errorDialog").dismiss();
        settle();
        marketing.performClick();
        await(() -> dialog(activity, "errorDialog") != null);
        assertTrue(marketing.isChecked());
        dialog(activity, "errorDialog").dismiss();
        settle();

        // Once the server takes it, the switch still sends and reports its change.
        server.fail("/api/account/settings.set", null);
        marketing.performClick();
        // The server's flag turning false shows that the switch's off state was sent.
        await(() -> !server.account(me.scid).acceptMarketing);
        Tracker tracker = AnalyticsTracker.getTracker(
                com.sellerex.id.SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics);
        // The event label "&el" and value "&ev" of the last hit show that the change was reported
        // with value 0, meaning off.
        await(() -> tracker.lastHit != null && "Accept marketing".equals(tracker.lastHit.get("&el"))
                && "0".equals(tracker.lastHit.get("&ev")));
    }

    /**
     * Switch taps are sent after a delay, with only the last state; each switch's change is one
     * profile.set call.
     */
    @Test
    public void switchesSendOneDelayedUpdateWithTheirLastState() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        View page = openSettings(activity).getView();
        SwitchCompat online = page.findViewById(R.id.onlineStatusSwitch);
        SwitchCompat requests = page.findViewById(R.id.receiveFriendRequestsSwitch);
        assertTrue(online.isChecked());
        // Counted relative to the calls profile loading already made.
        int before = server.calls("/api/profile.set");

        // Three quick taps of the online switch end off: one call, after the delay.
        online.performClick();
        online.performClick();
        online.performClick();
        // No call yet right after the taps, because the update waits out its delay.
        assertEquals(before, server.calls("/api/profile.set"));
        await(() -> server.account(me.scid).forcedOfflineStatus);
        settle();
        // Exactly one call for the three taps.
        assertEquals(before + 1, server.calls("/api/profile.set"));

        requests.performClick();
        await(() -> server.account(me.scid).blockIncomingFriendRequests);
        settle();
        // The requests switch adds its own call, and the online switch stays off.
        assertEquals(before + 2, server.calls("/api/profile.set"));
        assertFalse(online.isChecked());
    }

    @Test
    public void aSwitchTheServerRefusesGoesBackAndShowsTheError() throws Exception {
        signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        server.fail("/api/profile.set", "generic");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        SwitchCompat online = openSettings(activity).getView().findViewById(R.id.onlineStatusSwitch);
        online.performClick();
        // The switch flips at once, before the server answers.
        assertFalse(online.isChecked());
        await(() -> dialog(activity, "errorDialog") != null);
        // After the refusal the switch is back on.
        assertTrue(online.isChecked());
    }

    /**
     * Subscriptions load once per settings visit, and the switch and each scope's checkbox send
     * their last state once after a delay. Turning marketing off disables the scopes.
     */
    @Test
    public void subscriptionsLoadOnceAndTheirSwitchAndScopesSendDelayedCalls() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        me.acceptMarketing = true;
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        SubscriptionsFragment subscriptions = openSubscriptions(activity);
        View page = subscriptions.getView();
        SwitchCompat marketing = page.findViewById(R.id.generalSubscribeSwitch);
        assertTrue(marketing.isChecked());
        ViewGroup scopes = page.findViewById(R.id.profileSubscriptionsContainer);
        // The server offers two consent scopes, the first titled "News".
        assertEquals(2, scopes.getChildCount());
        assertEquals("News", text(scopes.getChildAt(0), R.id.titleTextView));

        // Back to the account tab and again: no second load.
        SubPageTabLayout tabs = find(activity, SettingsTabsFragment.class).getView().findViewById(R.id.toolbar_tabs);
        tabs.getTabAt(0).select();
        settle();
        tabs.getTabAt(1).select();
        settle();
        // Leaving for the account tab and back must reuse the loaded subscriptions.
        assertEquals(1, server.calls("/api/account/settings.get"));

        // A scope's checkbox, tapped twice then once more, sends its last state once.
        Checkbox news = scopes.getChildAt(0).findViewById(R.id.consentCheckBox);
        // Three taps from unchecked end checked, and only that state is sent.
        news.performClick();
        news.performClick();
        news.performClick();
        await(() -> server.calls("/api/account/settings.setConsent") == 1);
        settle();
        // Settling after the first call proves no second one follows.
        assertEquals(1, server.calls("/api/account/settings.setConsent"));
        assertTrue(news.checked);

        marketing.performClick();
        // Turning marketing off disables the scope checkboxes at once.
        assertFalse(news.isEnabled());
        await(() -> !server.account(me.scid).acceptMarketing);
        settle();
        assertEquals(1, server.calls("/api/account/settings.set"));
    }

    @Test
    public void subscriptionChangesTheServerRefusesGoBackAndShowTheError() throws Exception {
        AccountServer.Account me = signedIn("Me", "0,portrait_2,#3366CC,#99CCFF", "Player", true);
        me.acceptMarketing = true;
        server.fail("/api/account/settings.set", "generic");
        server.fail("/api/account/settings.setConsent", "generic");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        View page = openSubscriptions(activity).getView();
        SwitchCompat marketing = page.findViewById(R.id.generalSubscribeSwitch);
        Checkbox news = ((ViewGroup) page.findViewById(R.id.profileSubscriptionsContainer)).getChildAt(0)
                .findViewById(R.id.consentCheckBox);

        news.performClick();
        // The checkbox flips at once and reverts after the server's refusal.
        assertTrue(news.checked);
        await(() -> dialog(activity, "errorDialog") != null);
        assertFalse(news.checked);
        dialog(activity, "errorDialog").dismiss();
        settle();

        marketing.performClick();
        assertFalse(marketing.isChecked());
        await(() -> dialog(activity, "errorDialog") != null);
        assertTrue(marketing.isChecked());
        // Once marketing is back on, the scopes are enabled again.
        assertTrue(news.isEnabled());
    }

    /**
     * While the tutorial is incomplete the info pages open first. The content page shows the
     * server's texts, and its last button marks the tutorial complete and shows authentication.
     */
    @Test
    public void infoPagesComeFirstUntilTheTutorialIsCompleteWhichTheirLastButtonMarks() throws Exception {
        // An incomplete tutorial makes the window open on the info pages instead of
        // authentication.
        ShadowSupercellId.tutorialComplete = false;
        server.assets().setText("tutorial_content_heading", "Friends across games");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> find(activity, TutorialFragment.class) != null);
        settle();
        // The cover's button moves both pagers on to the content page, with its texts.
        find(activity, TutorialCoverPage.class).getView().findViewById(R.id.button).performClick();
        settle();
        TutorialFragment tutorial = find(activity, TutorialFragment.class);
        // The cover's button moves the image pager to index 1, which matches the content page.
        assertEquals(1, ((ViewPager) tutorial.getView().findViewById(R.id.imagePager)).getCurrentItem());
        TutorialContentPage content = AccountWindowTest.shown(activity, TutorialContentPage.class);
        // The server's texts may come in just after the page (the page's words follow them).
        await(() -> "Friends across games".equals(text(content.getView(), R.id.title)));
        // Reaching the last page alone must not mark the tutorial complete.
        assertFalse(Engine.hasReceived("setTutorialComplete"));
        // The last page's button marks the tutorial complete and shows the start screen.
        content.getView().findViewById(R.id.button).performClick();
        await(() -> find(activity, AuthenticationFragment.class) != null);
        assertTrue(Engine.hasReceived("setTutorialComplete"));
    }
}
