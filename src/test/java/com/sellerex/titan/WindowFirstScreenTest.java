package com.sellerex.titan;

import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;

import app.login.emailtab.LoginFragment;
import app.ui.animation.MaintenanceFragment;
import app.valvolor.ProfileFragment;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import engine.Engine;
import engine.ShadowSupercellId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

/** The account window's first screen, as createBackStackEntries picks it, and the maintenance screen. */
@RunWith(RobolectricTestRunner.class)
public class WindowFirstScreenTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.shared();
        server.reset();
        ShadowSupercellId.reset();
        // The game holds its player's token and the tutorial is done.
        ShadowSupercellId.config = new IdConfiguration(server.apiUrl(), server.socialApiUrl(), server.assetsUrl(),
                "UA-0000000-0", "game-token", "", "en", "brawlstars", "prod", null, false, true, "");
        ShadowSupercellId.tutorialComplete = true;
    }

    /** The screen of the given class when it is in the window with its view, else null. */
    private static Fragment screen(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void remoteMaintenanceFlagShowsTheMaintenanceScreenWhoseButtonClosesTheWindow() throws Exception {
        server.assets().conf.put("maintenance", true);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        AccountWindowTest.await(() -> screen(activity, MaintenanceFragment.class) != null);

        screen(activity, MaintenanceFragment.class).getView().findViewById(R.id.button).performClick();
        AccountWindowTest.await(() -> activity.isFinishing() && Engine.hasReceived("windowDidDismiss"));
    }

    @Test
    public void forcedLoginViewShowsTheLoginScreenEvenSignedInOtherwiseTheProfileScreen() throws Exception {
        // A signed-in account whose profile is complete (name and avatar), so no profile prompt covers it.
        AccountServer.Account me = server.addAccount("me@example.com", null, "Me");
        me.avatarImage = "portrait_1";
        ShadowSupercellId.currentAccount = new IdAccount(me.scid, me.email, null, "player-1", me.token, null);
        ShadowSupercellId.accounts = new IdAccount[] {ShadowSupercellId.currentAccount};

        MainActivity login = AccountWindowTest.openWindow(new SupercellId(), "login").get();
        AccountWindowTest.await(() -> screen(login, LoginFragment.class) != null);
        assertNull(screen(login, ProfileFragment.class));

        MainActivity profile = AccountWindowTest.openWindow(new SupercellId()).get();
        AccountWindowTest.await(() -> screen(profile, ProfileFragment.class) != null);
    }
}
