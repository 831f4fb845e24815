/*
 * Tests of logging in by email in the account window, driven by taps on real views, with
 * AccountServer acting as the account backend and the SDK shadow recording what the engine
 * receives. Each test starts signed out in game "laser" with player Pat, adds accounts, players
 * and texts to the server, opens the window and moves through the email, PIN and confirm pages
 * with WindowDialogsTest's helpers, reading the PIN from the server as if from the mail. Results
 * are checked through the page shown, error dialog titles and the bindAccount or loadAccount calls
 * the engine received. Cases cover binding a new game, loading an existing one, SMS login off, no
 * player on the device, a wrong PIN, a malformed address and a pending login.
 */
package com.sellerex.titan;

import static com.sellerex.titan.AccountWindowTest.engineBinds;
import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.AccountWindowTest.shown;
import static com.sellerex.titan.TestGame.await;
import static com.sellerex.titan.WindowDialogsTest.dialog;
import static com.sellerex.titan.WindowDialogsTest.noBlankButton;
import static com.sellerex.titan.WindowDialogsTest.settle;
import static com.sellerex.titan.WindowDialogsTest.submitEmail;
import static com.sellerex.titan.WindowDialogsTest.submitPin;
import static com.sellerex.titan.WindowDialogsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.login.emailtab.EnterEmailFragment;
import app.login.emailtab.EnterEmailTabFragment;
import app.login.emailtab.EnterPinFragment;
import app.login.emailtab.GameConnectedFragment;
import app.login.emailtab.IntroFragment;
import app.login.emailtab.LoginConfirmFragment;
import app.valvolor.ProfileFragment;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.Checkbox;

import engine.Engine;
import engine.ShadowSupercellId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;
import server.AssetStore;

/** Logging in by email from the window: email page, PIN page, confirm page, bound or loaded. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    private static final String EMAIL = "ann@example.com";

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // The game id "laser" is what addPlayer, connectGame and the asset keys such as
        // game_name_laser use, so they must agree.
        AccountWindowTest.signedOutGame("laser", "Pat");
        // Taken after signedOutGame, which resets the shared server, so each test adds its
        // accounts to an empty one.
        server = AccountServer.shared();
    }

    /** From the authentication screen: the email sent, the code read from the mail and sent. */
    private LoginConfirmFragment logInUpToConfirm(MainActivity activity) throws Exception {
        // submitEmail starts from the authentication screen; the PIN is asked of the server only
        // after the email was sent, when it exists.
        submitEmail(activity, EMAIL);
        submitPin(shown(activity, EnterPinFragment.class), server.pin(EMAIL));
        // Waits until the confirm page is the current pager page, not just a kept neighbour.
        return shown(activity, LoginConfirmFragment.class);
    }

    @Test
    public void anAccountWithoutTheGameIsBoundToItThenTheGameConnectedPageLeadsToTheProfile() throws Exception {
        // Ann has no player in this game yet, so the confirm page offers to connect the device's
        // player.
        server.addAccount(EMAIL, null, "Ann");
        // The game's server knows the player behind the game's token.
        server.addPlayer("game-token", "laser", "Pat", "12");
        // The level text fills its [1] placeholder: "Level [1]" with Pat's level "12" gives "Level
        // 12", checked on both pages.
        server.assets().setText("game_name_laser", "Laser");
        server.assets().setText("player_level_info_laser", "Level [1]");
        SupercellId bridge = new SupercellId();
        MainActivity activity = AccountWindowTest.openWindow(bridge).get();

        // Each page the login passes through shows its words (the intro, email and PIN pages as
        // they are filled in).
        LoginConfirmFragment confirm = logInUpToConfirm(activity);
        noBlankButton(confirm);
        // The connect-game layout: the game's player will be connected to the account.
        assertEquals(View.VISIBLE, confirm.getView().findViewById(R.id.gameAccountContainer).getVisibility());
        assertEquals("Level 12", text(confirm, R.id.systemLevelLabel));
        // Confirming here sends bindAccount to the engine and leaves the window open for the
        // engine's answer.
        confirm.getView().findViewById(R.id.okButton).performClick();
        await(() -> Engine.hasReceived("bindAccount"));
        // Remember-me starts ticked; bindAccount's last argument is it.
        assertTrue(Engine.calls().toString(), Engine.calls().contains("bindAccount[" + EMAIL + ", null, true]"));

        // engineBinds plays the engine's part after bindAccount; only then does the game-connected
        // page appear.
        engineBinds(bridge, "Pat");
        GameConnectedFragment connected = shown(activity, GameConnectedFragment.class);
        View page = connected.getView();
        // The game's image loads asynchronously, so the test waits for its drawable before reading
        // the labels.
        await(() -> ((ImageView) page.findViewById(R.id.systemImageView)).getDrawable() != null);
        assertEquals("Laser", text(connected, R.id.systemNameLabel));
        assertEquals("Pat", text(connected, R.id.systemNicknameLabel));
        assertEquals("Level 12", text(connected, R.id.systemLevelLabel));

        noBlankButton(connected);
        View ok = page.findViewById(R.id.okButton);
        ok.performClick();
        // The tapped button is off at once, so a second tap does not enter the profile twice.
        assertFalse(ok.isEnabled());
        await(() -> find(activity, ProfileFragment.class) != null);
    }

    @Test
    public void withSmsOffTheEmailPageTogglesRememberOnItsRowAndSendsTheEmailToThePinPage() throws Exception {
        server.addAccount(EMAIL, null, "Ann");
        // With smsLogin off the flow goes through the login button and the intro to
        // EnterEmailFragment.
        server.assets().conf.put("smsLogin", false);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        activity.findViewById(R.id.loginButton).performClick();
        // settle lets each page change finish before the next find, which needs the new page's
        // view.
        settle();
        find(activity, IntroFragment.class).getView().findViewById(R.id.okButton).performClick();
        settle();
        View page = find(activity, EnterEmailFragment.class).getView();
        Checkbox remember = page.findViewById(R.id.rememberCheckBox);
        // The state is read before the tap, so the check holds whichever default the box starts
        // with.
        boolean wasChecked = remember.isChecked();
        // The row is tapped, not the box, to show a tap anywhere on the row toggles it.
        page.findViewById(R.id.rememberCheckBoxRow).performClick();
        assertEquals(!wasChecked, remember.isChecked());

        ((EditText) page.findViewById(R.id.emailEditText)).setText(EMAIL);
        page.findViewById(R.id.okButton).performClick();
        submitPin(shown(activity, EnterPinFragment.class), server.pin(EMAIL));
        shown(activity, LoginConfirmFragment.class);
    }

    @Test
    public void anAccountWithTheGameIsLoadedAndTheWindowCloses() throws Exception {
        AccountServer.Account ann = server.addAccount(EMAIL, null, "Ann");
        // Ann already has player Annie in this game, so the confirm page loads that player instead
        // of binding.
        server.connectGame(ann, "laser", "Annie", "12");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();

        LoginConfirmFragment confirm = logInUpToConfirm(activity);
        // The load-game layout: the account's own player in this game will be loaded.
        assertEquals(View.GONE, confirm.getView().findViewById(R.id.gameAccountContainer).getVisibility());
        confirm.getView().findViewById(R.id.okButton).performClick();
        await(() -> activity.isFinishing() && Engine.hasReceived("windowDidDismiss"));
        // Loading uses the same arguments as binding, address, null and remember-me, and no bind
        // is sent.
        assertTrue(Engine.calls().toString(), Engine.calls().contains("loadAccount[" + EMAIL + ", null, true]"));
        assertFalse(Engine.hasReceived("bindAccount"));
    }

    @Test
    public void withoutAPlayerOnTheDeviceAnAccountWithoutTheGameHasNothingToBind() throws Exception {
        server.addAccount(EMAIL, null, "Ann");
        // serverConfig replaces the configuration signedOutGame set, leaving no player token on
        // the device.
        ShadowSupercellId.config = ShadowSupercellId.serverConfig();
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();

        // No player token and no saved logins: the window opens at the login flow's intro.
        find(activity, IntroFragment.class).getView().findViewById(R.id.okButton).performClick();
        settle();
        View emailPage = find(activity, EnterEmailTabFragment.class).getView();
        ((EditText) emailPage.findViewById(R.id.emailEditText)).setText(EMAIL);
        emailPage.findViewById(R.id.okButton).performClick();
        EnterPinFragment pinPage = shown(activity, EnterPinFragment.class);
        submitPin(pinPage, server.pin(EMAIL));
        // The server finds nothing to bind and answers with an error, shown in the dialog tagged
        // "errorDialog".
        await(() -> dialog(activity, "errorDialog") != null);
        settle();
        assertEquals(server.assets().text("api_error_binding_not_found_heading"),
                text(dialog(activity, "errorDialog"), R.id.errorTitleTextView));
        // assertSame proves the PIN page stayed the same instance rather than being rebuilt.
        assertSame(pinPage, shown(activity, EnterPinFragment.class));
    }

    @Test
    public void aWrongPinShowsTheServersErrorAndKeepsThePinPage() throws Exception {
        server.addAccount(EMAIL, null, "Ann");
        AssetStore texts = server.assets();
        texts.setText("api_error_invalid_pin_heading", "Wrong code");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        submitEmail(activity, EMAIL);
        EnterPinFragment pinPage = shown(activity, EnterPinFragment.class);

        // Picks a code sure to be wrong: if the real PIN is 000000 it sends 111111, otherwise
        // 000000.
        submitPin(pinPage, server.pin(EMAIL).equals("000000") ? "111111" : "000000");
        await(() -> dialog(activity, "errorDialog") != null);
        settle();
        DialogFragment error = dialog(activity, "errorDialog");
        assertEquals("Wrong code", text(error, R.id.errorTitleTextView));
        assertSame(pinPage, shown(activity, EnterPinFragment.class));
        // The login still waits for its code.
        assertNotNull(ShadowSupercellId.pendingLogin);
    }

    @Test
    public void aMalformedEmailIsRefusedBeforeAnyRequestGoesOut() throws Exception {
        // The server would take this address and send it a code; the SDK's own check refuses it.
        String malformed = "ann!@example.com";
        // The address is registered so the server alone would accept it; only the SDK's check can
        // stop it.
        server.addAccount(malformed, null, "Ann");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();

        submitEmail(activity, malformed);
        await(() -> dialog(activity, "errorDialog") != null);
        settle();
        assertEquals(server.assets().text("api_error_invalid_email_address_heading"),
                text(dialog(activity, "errorDialog"), R.id.errorTitleTextView));
        // No PIN exists for the address, so no code request reached the server.
        assertNull(server.pin(malformed));
    }

    @Test
    public void aPendingLoginReopensTheWindowAtThePinPage() throws Exception {
        server.addAccount(EMAIL, null, "Ann");
        SupercellId bridge = new SupercellId();
        MainActivity first = AccountWindowTest.openWindow(bridge).get();
        submitEmail(first, EMAIL);
        shown(first, EnterPinFragment.class);
        // Closing the window leaves the pending login with the engine, which the bridge keeps
        // across openings.
        bridge.closeWindow();
        await(first::isFinishing);

        // The engine keeps the pending login; the window opened again resumes at its PIN page.
        MainActivity again = AccountWindowTest.openWindow(bridge).get();
        // The same server PIN is still valid, so the resumed login goes on to the confirm page.
        submitPin(shown(again, EnterPinFragment.class), server.pin(EMAIL));
        shown(again, LoginConfirmFragment.class);
    }
}
