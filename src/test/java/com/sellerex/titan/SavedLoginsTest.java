/*
 * Tests the saved-logins screen the window shows when the game has no player token and the engine
 * holds accounts. openSavedLogins puts the server configuration and the given IdAccount entries
 * into ShadowSupercellId before the window opens, then waits for the list's delete button so the
 * rows are in place. Each test adds accounts to the shared AccountServer and turns them into saved
 * logins with savedLogin. It then taps a row, the delete button or the other-ID button and checks
 * the Engine's recorded calls or the screen that follows.
 */
package com.sellerex.titan;

import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.AccountWindowTest.shown;
import static com.sellerex.titan.TestGame.await;
import static com.sellerex.titan.WindowDialogsTest.dialog;
import static com.sellerex.titan.WindowDialogsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import app.login.emailtab.EnterEmailTabFragment;
import app.login.emailtab.IntroFragment;
import app.login.emailtab.LoginFragment;
import app.profile.selector.row.ProfileSelectorFragment;

import com.sellerex.id.IdAccount;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import engine.Engine;
import engine.ShadowSupercellId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

/** The saved logins (ProfileSelectorFragment): a game without a player token and the engine's accounts. */
@RunWith(RobolectricTestRunner.class)
public class SavedLoginsTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
        server = AccountServer.shared();
    }

    /** The engine's saved login of an account on the server, with the error the engine noted, if any. */
    static IdAccount savedLogin(AccountServer.Account account, String error) {
        // Email, phone and token come from the server's account, so the server accepts the token;
        // player is a fixed player id, and a non-null error marks the login, as login_expired does
        // in the expiry test.
        return new IdAccount(account.scid, account.email, account.phone, "player", account.token, error);
    }

    /** A game without a player token, the engine holding these logins: the window opens the saved logins. */
    static MainActivity openSavedLogins(IdAccount... accounts) throws Exception {
        // Both are set before the window opens, since the window reads them when it chooses its
        // first screen.
        ShadowSupercellId.config = ShadowSupercellId.serverConfig();
        ShadowSupercellId.accounts = accounts;
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        assertNotNull(find(activity, ProfileSelectorFragment.class));
        // The fragment is attached at once but its rows appear later; a delete button shows they
        // are laid out.
        await(() -> activity.findViewById(R.id.deleteAccountButton) != null);
        return activity;
    }

    @Test
    public void theEngineLoginsAreListedAndATapLoadsOneAndClosesTheWindow() throws Exception {
        AccountServer.Account ann = server.addAccount("ann@example.com", null, "Ann");
        AccountServer.Account bob = server.addAccount(null, "+12025550143", "Bob");
        MainActivity activity = openSavedLogins(savedLogin(ann, null), savedLogin(bob, null));

        RecyclerView list = activity.findViewById(R.id.profileList);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, and those without a profileName view are skipped, so
        // both names must be on screen, in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.profileName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        assertEquals(List.of("Ann", "Bob"), names);

        // findViewById returns the first profileAccountView, which is Ann's row, so loadAccount is
        // checked with Ann's email.
        activity.findViewById(R.id.profileAccountView).performClick();
        // The window must be finishing and have reported its dismissal before loadAccount's
        // arguments are read.
        await(() -> activity.isFinishing() && Engine.hasReceived("windowDidDismiss"));
        assertTrue(Engine.calls().toString(), Engine.calls().contains("loadAccount[ann@example.com, null, true]"));
    }

    @Test
    public void anExpiredLoginSaysSoAndOpensTheLoginScreenWithItsEmail() throws Exception {
        AccountServer.Account ann = server.addAccount("ann@example.com", null, "Ann");
        MainActivity activity = openSavedLogins(savedLogin(ann, "login_expired"));

        // With login_expired set, the tap shows an error dialog and nothing is loaded; settle lets
        // the login screen open.
        activity.findViewById(R.id.profileAccountView).performClick();
        await(() -> dialog(activity, "errorDialog") != null);
        settle();
        assertEquals("ann@example.com", find(activity, LoginFragment.class).email);
        // The login flow starts at its email page, the address filled in.
        EnterEmailTabFragment emailPage = find(activity, EnterEmailTabFragment.class);
        assertEquals("ann@example.com", ((EditText) emailPage.getView().findViewById(R.id.emailEditText)).getText().toString());
        assertFalse(Engine.hasReceived("loadAccount"));
    }

    @Test
    public void forgetConfirmedHandsTheEngineTheScidAndTheRowGoes() throws Exception {
        AccountServer.Account ann = server.addAccount("ann@example.com", null, "Ann");
        MainActivity activity = openSavedLogins(savedLogin(ann, null));

        activity.findViewById(R.id.deleteAccountButton).performClick();
        settle();
        // The delete button only asks; OK on the popup is what leads to forgetAccount.
        dialog(activity, "popupDialog").getView().findViewById(R.id.okButton).performClick();
        await(() -> Engine.hasReceived("forgetAccount"));
        // forgetAccount(supercellId, upgradingToken): a saved login has no upgrading token.
        assertTrue(Engine.calls().toString(), Engine.calls().contains("forgetAccount[" + ann.scid + ", null]"));
        // The row, and its delete button with it, goes once the engine has been told.
        await(() -> activity.findViewById(R.id.deleteAccountButton) == null);
    }

    @Test
    public void logInWithAnotherIdOpensTheLoginScreen() throws Exception {
        AccountServer.Account ann = server.addAccount("ann@example.com", null, "Ann");
        MainActivity activity = openSavedLogins(savedLogin(ann, null));

        activity.findViewById(R.id.loginWithAnotherIdButton).performClick();
        shown(activity, IntroFragment.class);
        // Logging in with another ID starts with no email, unlike the expired-login path.
        assertNull(find(activity, LoginFragment.class).email);
    }
}
