/*
 * Drives the account window's phone-number login under Robolectric and checks what the shared
 * AccountServer and the Engine record. Each test starts from the signed-out game made in setUp,
 * adds its account to the server before the window opens, and reaches the phone tab through
 * phonePage. The tests cover a typed international number, a region picked from the list with a
 * locally written number, the starting region when the SIM's region gets no SMS, and the fallback
 * when the server lists no SMS regions.
 */
package com.sellerex.titan;

import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.AccountWindowTest.shown;
import static com.sellerex.titan.TestGame.await;
import static com.sellerex.titan.WindowDialogsTest.dialog;
import static com.sellerex.titan.WindowDialogsTest.settle;
import static com.sellerex.titan.WindowDialogsTest.submitPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import app.async.PhoneNumberHelper;
import app.login.emailtab.EnterPinFragment;
import app.login.emailtab.IntroFragment;
import app.login.emailtab.LoginConfirmFragment;
import app.login.emailtab.PhoneLoginFragment;
import app.ui.animation.RegionListDialog;
import app.ui.animation.RegionListDialog.RegionListItem.RegionItem;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import engine.Engine;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountServer;

/** Logging in with a phone number from the window's login screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each window opens signed out on the authentication screen
        // that phonePage starts from.
        AccountWindowTest.signedOutGame();
    }

    /** On the authentication screen: log in, past the intro, to the contact page's phone tab. */
    private static PhoneLoginFragment phonePage(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.loginButton).performClick();
        shown(activity, IntroFragment.class).getView().findViewById(R.id.okButton).performClick();
        // The phone page is added only after the intro's OK, so the wait polls until the fragment
        // exists; settle then lets its views finish before the page is returned.
        await(() -> find(activity, PhoneLoginFragment.class) != null);
        settle();
        return find(activity, PhoneLoginFragment.class);
    }

    @Test
    public void aTypedNumberPassesThePreChecksAndTheServerSendsItsCode() throws Exception {
        AccountServer server = AccountServer.shared();
        // The account must exist before the code is requested, and the server keys it by the
        // compact +12025550143 form; the null leaves it without an email.
        server.addAccount(null, "+12025550143", "Caller");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        PhoneLoginFragment page = phonePage(activity);

        // The typed text is the number's raw input, which the pre-check requires.
        ((EditText) page.getView().findViewById(R.id.phoneEditText)).setText("+1 202-555-0143");
        page.getView().findViewById(R.id.okButton).performClick();
        // The test passes once the server holds a PIN under the compact number, which shows the
        // spaces and dash were dropped and the request arrived; await does the checking, so no
        // assertion follows.
        await(() -> server.pin("+12025550143") != null);
    }

    @Test
    public void aNumberOfAPickedRegionGetsItsCodeBySmsThenThePinAndConfirmFollow() throws Exception {
        AccountServer server = AccountServer.shared();
        server.addAccount(null, "+447400123456", "Caller");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        PhoneLoginFragment page = phonePage(activity);

        page.getView().findViewById(R.id.phoneRegionButton).performClick();
        settle();
        RegionListDialog regions = (RegionListDialog) page.getChildFragmentManager().findFragmentByTag("regionListDialog");
        RecyclerView list = regions.getView().findViewById(R.id.list);
        RegionListDialog.RegionAdapter rows = (RegionListDialog.RegionAdapter) list.getAdapter();
        int row = 0;
        // The adapter mixes region rows with other kinds of row, so the instanceof test comes
        // before the cast; the loop stops at the first region row whose code is GB.
        while (!(rows.getItem(row) instanceof RegionItem && ((RegionItem) rows.getItem(row)).getRegion().code.equals("GB"))) {
            row++;
        }
        // A view holder exists only for a row that is laid out, so the list is scrolled to the row
        // and settled before findViewHolderForAdapterPosition is asked for it.
        list.scrollToPosition(row);
        settle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        // Picking GB sets the page's code label to that region's calling code.
        assertEquals("+44", ((TextView) page.getView().findViewById(R.id.region_code)).getText().toString());

        // A number as written in the region, without its calling code.
        ((EditText) page.getView().findViewById(R.id.phoneEditText)).setText("07400 123456");
        page.getView().findViewById(R.id.okButton).performClick();
        EnterPinFragment pinPage = shown(activity, EnterPinFragment.class);
        // The server keys the PIN by +447400123456: the picked +44 joined with the typed 07400
        // 123456 once its spaces and leading 0 are gone.
        submitPin(pinPage, server.pin("+447400123456"));
        LoginConfirmFragment confirm = shown(activity, LoginConfirmFragment.class);
        confirm.getView().findViewById(R.id.okButton).performClick();
        await(() -> Engine.hasReceived("bindAccount"));
        // The engine's recorded arguments: no email, the full number, and true.
        assertTrue(Engine.calls().toString(), Engine.calls().contains("bindAccount[null, +447400123456, true]"));
    }

    @Test
    public void theRegionFollowsTheSimElseTheFirstSmsRegionAndANumberOutsideThemIsRefused() throws Exception {
        AccountServer server = AccountServer.shared();
        server.addAccount(null, "+33612345678", "Caller");
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The shadow makes the SIM report France; it is set before the window opens, so the page
        // sees it when it picks its first region.
        shadowOf(telephony).setSimCountryIso("fr");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        PhoneLoginFragment page = phonePage(activity);

        // No SMS goes to the SIM's region: the page starts at a region where it does.
        assertTrue(page.regionCode, PhoneNumberHelper.INSTANCE.getSmsRegions().contains(page.regionCode));

        ((EditText) page.getView().findViewById(R.id.phoneEditText)).setText("+33 6 12 34 56 78");
        page.getView().findViewById(R.id.okButton).performClick();
        // The French number is refused before any code is sent: an error dialog appears and the
        // server holds no PIN for it.
        await(() -> dialog(activity, "errorDialog") != null);
        assertNull(server.pin("+33612345678"));
    }

    @Test
    public void withNoSmsRegionListedThePhonePageFallsBackToTheUnitedStates() throws Exception {
        // An empty smsRegions array in the server's configuration leaves the page no SMS region to
        // start from.
        AccountServer.shared().assets().conf.put("smsRegions", new JSONArray());
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        PhoneLoginFragment page = phonePage(activity);

        assertEquals("+1", ((TextView) page.getView().findViewById(R.id.region_code)).getText().toString());
    }
}
