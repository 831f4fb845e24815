package com.sellerex.titan;

import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.TestGame.await;
import static com.sellerex.titan.WindowDialogsTest.settle;

import android.widget.EditText;

import app.login.emailtab.IntroFragment;
import app.login.emailtab.PhoneLoginFragment;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

/** Logging in with a phone number from the window's login screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
    }

    @Test
    public void aTypedNumberPassesThePreChecksAndTheServerSendsItsCode() throws Exception {
        AccountServer server = AccountServer.shared();
        server.addAccount(null, "+12025550143", "Caller");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        activity.findViewById(R.id.loginButton).performClick();
        settle();
        find(activity, IntroFragment.class).getView().findViewById(R.id.okButton).performClick();
        settle();
        PhoneLoginFragment page = find(activity, PhoneLoginFragment.class);

        // The typed text is the number's raw input, which the pre-check requires.
        ((EditText) page.getView().findViewById(R.id.phoneEditText)).setText("+1 202-555-0143");
        page.getView().findViewById(R.id.okButton).performClick();
        await(() -> server.pin("+12025550143") != null);
    }
}
