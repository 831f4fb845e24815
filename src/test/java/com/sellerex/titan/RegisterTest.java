/*
 * Walks the account window's registration flow under Robolectric, from the register link past the
 * intro to the contact page, then the PIN page and the done page. It checks what the Engine, the
 * shared AccountServer and ShadowSupercellId recorded along the way. startRegister, a contact
 * submit and finish must run in that order on one activity, with a PIN submitted and engineBinds
 * called before finish. Each test starts signed out and reads the PIN the server issued for the
 * contact it sent, and the last one recreates the activity on the PIN page to see the marketing
 * tick restored.
 */
package com.sellerex.titan;

import static com.sellerex.titan.AccountWindowTest.engineBinds;
import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.AccountWindowTest.shown;
import static com.sellerex.titan.TestGame.await;
import static com.sellerex.titan.WindowDialogsTest.settle;
import static com.sellerex.titan.WindowDialogsTest.submitPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.register.email.EnterEmailTabFragment;
import app.register.email.RegisterDoneFragment;
import app.register.email.RegisterIntroFragment;
import app.register.email.RegisterPhoneTabFragment;
import app.register.email.RegisterPinFragment;
import app.valvolor.ProfileFragment;

import com.sellerex.id.IdPendingRegistration;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.Checkbox;

import engine.Engine;
import engine.ShadowSupercellId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AccountServer;

/** Registering a new account from the window: intro, contact, PIN, done. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Both the typed address and the key the server's PIN is read under, so the two always match.
     */
    private static final String EMAIL = "new@example.com";

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
        server = AccountServer.shared();
    }

    /** On the authentication screen: the register link, past the intro to the contact page. */
    private static void startRegister(MainActivity activity) throws Exception {
        TextView register = activity.findViewById(R.id.register);
        // The register text carries a ClickableSpan only once it is set, so the wait polls for it;
        // the span's onClick is then called directly, as a tap on the link would.
        await(() -> register.getText() instanceof Spanned
                && ((Spanned) register.getText()).getSpans(0, register.length(), ClickableSpan.class).length > 0);
        ((Spanned) register.getText()).getSpans(0, register.length(), ClickableSpan.class)[0].onClick(register);
        settle();
        find(activity, RegisterIntroFragment.class).getView().findViewById(R.id.okButton).performClick();
        settle();
    }

    /** On the contact page's email tab: the email twice, marketing ticked, sent. */
    private static void submitEmailWithMarketing(MainActivity activity) {
        View page = find(activity, EnterEmailTabFragment.class).getView();
        ((EditText) page.findViewById(R.id.emailEditText)).setText(EMAIL);
        ((EditText) page.findViewById(R.id.confirmEditText)).setText(EMAIL);
        // The row is clicked, not the box; the restore test later reads the box itself to see it
        // ticked.
        page.findViewById(R.id.acceptMarketingCheckBoxRow).performClick();
        page.findViewById(R.id.okButton).performClick();
    }

    /** On the done page: OK enters the profile state, the button off at once. */
    private static void finish(MainActivity activity) throws Exception {
        View ok = shown(activity, RegisterDoneFragment.class).getView().findViewById(R.id.okButton);
        ok.performClick();
        // Checked straight after the click, before any waiting, so the click itself must disable
        // the button.
        assertFalse(ok.isEnabled());
        await(() -> find(activity, ProfileFragment.class) != null);
    }

    @Test
    public void registerByEmailSendsTheMarketingChoiceAndBindsTheNewAccountUpgraded() throws Exception {
        SupercellId bridge = new SupercellId();
        MainActivity activity = AccountWindowTest.openWindow(bridge).get();
        startRegister(activity);

        submitEmailWithMarketing(activity);
        RegisterPinFragment pinPage = shown(activity, RegisterPinFragment.class);
        // The pending registration noted through the shadow must equal one built from the email
        // with marketing accepted.
        assertEquals(IdPendingRegistration.initWithEmail(EMAIL, true), ShadowSupercellId.pendingRegistration);
        submitPin(pinPage, server.pin(EMAIL));
        await(() -> Engine.hasReceived("bindAccount"));
        // The engine's recorded arguments: the email, no phone, and true.
        assertTrue(Engine.calls().toString(), Engine.calls().contains("bindAccount[" + EMAIL + ", null, true]"));
        // bindScid is the account id the bind carried; the server's record for it holds the
        // marketing choice.
        assertTrue(server.account(ShadowSupercellId.bindScid).acceptMarketing);

        // The engine's side of the bind is played with the name Pat before the done page's OK is
        // pressed.
        engineBinds(bridge, "Pat");
        finish(activity);
        // Completing the flow clears the pending registration.
        assertNull(ShadowSupercellId.pendingRegistration);
    }

    @Test
    public void registerByPhoneBindsTheNewAccountUpgraded() throws Exception {
        SupercellId bridge = new SupercellId();
        MainActivity activity = AccountWindowTest.openWindow(bridge).get();
        startRegister(activity);

        View page = find(activity, RegisterPhoneTabFragment.class).getView();
        ((EditText) page.findViewById(R.id.phoneEditText)).setText("+1 202-555-0143");
        page.findViewById(R.id.okButton).performClick();
        // The server keys the PIN by the compact number, spaces and dash dropped.
        submitPin(shown(activity, RegisterPinFragment.class), server.pin("+12025550143"));
        await(() -> Engine.hasReceived("bindAccount"));
        assertTrue(Engine.calls().toString(), Engine.calls().contains("bindAccount[null, +12025550143, true]"));

        engineBinds(bridge, "Pat");
        finish(activity);
    }

    @Test
    public void theMarketingChoiceSurvivesARestore() throws Exception {
        ActivityController<MainActivity> window = AccountWindowTest.openWindow(new SupercellId());
        startRegister(window.get());
        submitEmailWithMarketing(window.get());
        shown(window.get(), RegisterPinFragment.class);

        // recreate destroys and rebuilds the activity from its saved state; idling lets the
        // restored fragments settle.
        window.recreate();
        TestGame.idle();
        MainActivity restored = window.get();
        shown(restored, RegisterPinFragment.class);
        // The email tab's fragment is still present after the restore, its checkbox state brought
        // back.
        Checkbox marketing = find(restored, EnterEmailTabFragment.class).getView().findViewById(R.id.acceptMarketingCheckBox);
        assertTrue(marketing.isChecked());
    }
}
