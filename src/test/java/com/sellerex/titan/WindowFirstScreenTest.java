/*
 * Checks which screen the account window opens on, given server and account state set before it
 * opens: the remote maintenance flag, a signed-in account, a forced login view, and a received
 * friend request. Each test opens a new MainActivity through AccountWindowTest and awaits the
 * fragment it expects. The landscape test also checks where the head and body panels lie, and that
 * every update to the head's request badge runs on the main thread.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.login.emailtab.LoginFragment;
import app.ui.animation.MaintenanceFragment;
import app.valvolor.ProfileFragment;

import com.sellerex.id.IdAccount;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import engine.Engine;
import engine.ShadowSupercellId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AccountServer;

/** The account window's first screen, as createBackStackEntries picks it, and the maintenance screen. */
@RunWith(RobolectricTestRunner.class)
public class WindowFirstScreenTest {
    /**
     * Read after signedOutGame, so each test works on the server state that setup left.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
        server = AccountServer.shared();
    }

    /** A signed-in account whose profile is complete (name and avatar), so no profile prompt covers it. */
    private AccountServer.Account signedIn() {
        AccountServer.Account me = server.addAccount("me@example.com", null, "Me");
        me.avatarImage = "portrait_1";
        // The account is made current and the only one ShadowSupercellId knows, so the window
        // opens signed in as it.
        ShadowSupercellId.currentAccount = new IdAccount(me.scid, me.email, null, "player-1", me.token, null);
        ShadowSupercellId.accounts = new IdAccount[] {ShadowSupercellId.currentAccount};
        return me;
    }

    @Test
    public void remoteMaintenanceFlagShowsTheMaintenanceScreenWhoseButtonClosesTheWindow() throws Exception {
        // Set in the remote configuration before the window opens, because the first screen is
        // chosen as it opens.
        server.assets().conf.put("maintenance", true);
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> AccountWindowTest.find(activity, MaintenanceFragment.class) != null);

        AccountWindowTest.find(activity, MaintenanceFragment.class).getView().findViewById(R.id.button).performClick();
        // Both must hold: the activity is finishing and the engine was told windowDidDismiss.
        await(() -> activity.isFinishing() && Engine.hasReceived("windowDidDismiss"));
    }

    @Test
    public void forcedLoginViewShowsTheLoginScreenEvenSignedInOtherwiseTheProfileScreen() throws Exception {
        signedIn();

        // The "login" argument forces the login screen even though an account is signed in, so no
        // profile screen may be present.
        MainActivity login = AccountWindowTest.openWindow(new SupercellId(), "login").get();
        await(() -> AccountWindowTest.find(login, LoginFragment.class) != null);
        assertNull(AccountWindowTest.find(login, ProfileFragment.class));

        // With no view argument, the same signed-in state leads to the profile screen.
        MainActivity profile = AccountWindowTest.openWindow(new SupercellId()).get();
        await(() -> AccountWindowTest.find(profile, ProfileFragment.class) != null);
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    public void onAPhoneInLandscapeTheHeadAndTheBodyLieSideBySideAndTheHeadCountsReceivedRequests() throws Exception {
        // The request goes from the asker to the signed-in account, making one received request,
        // which is the 1 the badge must show.
        server.addRequest(server.addAccount("asker@example.com", null, "Asker"), signedIn());
        // The friends list reaches the head's badge on the main thread.
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        TextView badge = activity.findViewById(R.id.head_messages_indicator);
        // A copy-on-write list, since the watcher may add from any thread while the test reads the
        // list.
        List<Thread> setOn = new CopyOnWriteArrayList<>();
        badge.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable text) {
                setOn.add(Thread.currentThread());
            }
        });
        await(() -> AccountWindowTest.find(activity, ProfileFragment.class) != null);
        View head = activity.findViewById(R.id.head);
        View body = activity.findViewById(R.id.body);
        // A nonzero head width means layout has run. Positions are read only after the navigator's
        // animation ends and the looper has settled.
        await(() -> head.getWidth() > 0 && !MainActivity.getBackStack(activity).isAnimating());
        WindowDialogsTest.settle();
        int[] headAt = new int[2];
        int[] bodyAt = new int[2];
        head.getLocationInWindow(headAt);
        body.getLocationInWindow(bodyAt);
        // The head's width holds its shadow, which falls over the body's start.
        int shadow = activity.getResources().getDimensionPixelSize(R.dimen.head_shadow_width);
        // For example, with the head at 0, width 400 and a 24 px shadow, the body must start at
        // 376 or later and end within the window's width.
        assertTrue("head " + headAt[0] + "+" + head.getWidth() + ", body " + bodyAt[0],
                headAt[0] + head.getWidth() - shadow <= bodyAt[0] && bodyAt[0] + body.getWidth() <= activity.getWindow().getDecorView().getWidth());
        await(() -> badge.isShown() && "1".equals(badge.getText().toString()));
        // Every text change must have run on the main looper's thread, not only the last one.
        for (Thread thread : setOn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }
}
