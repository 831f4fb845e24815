/*
 * Drives the account window from a signed-out game through real clicks, waiting on the main looper
 * with settle and TestGame.await, and finds dialogs by their fragment tag. The static helpers here
 * are also used by the other window tests, so they assume an open MainActivity and fragments whose
 * views already exist. Each test checks what a dialog shows, with texts taken from the account
 * server's asset store, and that the back key closes only the dialog and leaves the page beneath
 * it in place.
 */
package com.sellerex.titan;

import static com.sellerex.titan.AccountWindowTest.find;
import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.login.emailtab.EnterEmailTabFragment;
import app.login.emailtab.EnterPinFragment;
import app.login.emailtab.IntroFragment;
import app.login.emailtab.LoginConfirmFragment;
import app.profile.selector.row.ProfileSelectorFragment;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.PinEntryView;

import engine.Engine;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;
import server.AssetStore;

/** The account window's dialogs: a server error, a confirm, and back closing them. */
@RunWith(RobolectricTestRunner.class)
public class WindowDialogsTest {
    /**
     * Every test starts from the same signed-out game, set up by AccountWindowTest.
     */
    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
    }

    /** Runs the main looper with the clock moving, so animations and transitions end. */
    static void settle() {
        // idleFor moves the looper's clock two seconds ahead and runs the delayed tasks due in
        // that time. A plain idle would leave time-based animations pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static DialogFragment dialog(MainActivity activity, String tag) {
        // Returns null when no fragment carries the tag, which is how the tests see that a dialog
        // has closed. The cast assumes the tagged fragment is a DialogFragment.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String text(Fragment fragment, int id) {
        // Throws if the fragment has no view yet or the id is not a TextView, so callers settle
        // first.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The system's back key, which goes to the dialog's window while a dialog is shown. */
    private static void pressBack(DialogFragment dialog) {
        // The keys go to the dialog's own decor view, which has focus while the dialog is shown.
        // Both down and up are sent because a dialog acts on back when the key is released.
        View window = dialog.getDialog().getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Settling lets the dismissal finish, so a tag lookup right after it finds nothing.
        settle();
    }

    /** The page shows its words (once its texts are in): no button on it that a user sees is blank. */
    static void noBlankButton(Fragment page) throws InterruptedException {
        try {
            // await polls until no visible button has blank text. On a timeout its AssertionError
            // is replaced by one that names the offending view.
            await(() -> blankButton(page.getView()) == null);
        } catch (AssertionError e) {
            // The search runs again after the timeout, so the message shows the button as it was
            // when the test failed.
            throw new AssertionError("blank button " + blankButton(page.getView()));
        }
    }

    private static View blankButton(View view) {
        // Only shown buttons count, so a hidden button with no text passes. trim makes
        // whitespace-only text blank too. The search is depth-first and returns the first match.
        if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().trim().isEmpty()) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View blank = blankButton(((ViewGroup) view).getChildAt(i));
                if (blank != null) {
                    return blank;
                }
            }
        }
        // Null also covers views that are neither a button nor a group.
        return null;
    }

    /** On the authentication screen: log in, past the intro, the email sent from the email tab. */
    static EnterEmailTabFragment submitEmail(MainActivity activity, String email) throws InterruptedException {
        // Each click is followed by settle so the next page's transition ends before that page is
        // looked up.
        activity.findViewById(R.id.loginButton).performClick();
        settle();
        noBlankButton(find(activity, IntroFragment.class));
        find(activity, IntroFragment.class).getView().findViewById(R.id.okButton).performClick();
        settle();
        EnterEmailTabFragment page = find(activity, EnterEmailTabFragment.class);
        noBlankButton(page);
        ((EditText) page.getView().findViewById(R.id.emailEditText)).setText(email);
        // This last click is not settled: callers await what it leads to themselves, such as an
        // error dialog or a PIN.
        page.getView().findViewById(R.id.okButton).performClick();
        return page;
    }

    /** On a PIN page (login or register): the code typed in and sent. */
    static void submitPin(Fragment page, String pin) throws InterruptedException {
        noBlankButton(page);
        ((PinEntryView) page.getView().findViewById(R.id.pinEditText)).editText.setText(pin);
        page.getView().findViewById(R.id.okButton).performClick();
    }

    @Test
    public void serverErrorShowsItsTextsAndBackClosesTheDialogOnly() throws Exception {
        AssetStore texts = AccountServer.shared().assets();
        // The texts are set before the window opens, so the dialog built later reads these values.
        texts.setText("api_error_account_not_found_heading", "No such account");
        texts.setText("api_error_account_not_found_description", "No account uses this email.");
        texts.setText("api_error_account_not_found_btn", "Try again");
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();

        // The server knows no account for this email and answers account_not_found.
        EnterEmailTabFragment page = submitEmail(activity, "nobody@example.com");
        // The dialog appears only after the server answers, so it is awaited first, then settled
        // so its views are laid out before they are read.
        await(() -> dialog(activity, "errorDialog") != null);
        settle();
        DialogFragment error = dialog(activity, "errorDialog");
        assertEquals("No such account", text(error, R.id.errorTitleTextView));
        assertEquals("No account uses this email.", text(error, R.id.errorTextTextView));
        assertEquals("Try again", text(error, R.id.errorOkButton));
        // While the dialog is up, the page's OK button is disabled, which blocks a second submit.
        assertFalse(page.getView().findViewById(R.id.okButton).isEnabled());

        pressBack(error);
        assertNull(dialog(activity, "errorDialog"));
        // The email page stays, its buttons enabled again for another try.
        assertSame(page, find(activity, EnterEmailTabFragment.class));
        assertTrue(page.getView().findViewById(R.id.okButton).isEnabled());
    }

    @Test
    public void forgetConfirmDialogShowsItsTextsAndBackKeepsTheLogin() throws Exception {
        // A game without a player token and one saved login: the window opens the saved logins.
        AccountServer.Account saved = AccountServer.shared().addAccount("saved@example.com", null, "Saved");
        MainActivity activity = SavedLoginsTest.openSavedLogins(SavedLoginsTest.savedLogin(saved, null));
        ProfileSelectorFragment selector = find(activity, ProfileSelectorFragment.class);

        activity.findViewById(R.id.deleteAccountButton).performClick();
        settle();
        // Only settle runs before the lookup, with no await, so this dialog must exist once the
        // click's main-looper work has run.
        DialogFragment confirm = dialog(activity, "popupDialog");
        AssetStore texts = AccountServer.shared().assets();
        // The expected texts are read from the asset store, so the check holds for whatever values
        // it serves.
        assertEquals(texts.text("switch_forget_confirm_heading"), text(confirm, R.id.dialogTitleTextView));
        assertEquals(texts.text("switch_forget_confirm_description"), text(confirm, R.id.dialogTextTextView));
        assertEquals(texts.text("switch_forget_confirm_btn_confirm"), text(confirm, R.id.okButton));
        assertEquals(texts.text("switch_forget_confirm_btn_cancel"), text(confirm, R.id.cancelButton));

        pressBack(confirm);
        assertNull(dialog(activity, "popupDialog"));
        assertSame(selector, find(activity, ProfileSelectorFragment.class));
        // Back acts as cancel here: the selector stays the same instance and the engine never
        // hears forgetAccount.
        assertFalse(Engine.hasReceived("forgetAccount"));
    }

    @Test
    public void errorKeyWithoutTextsShowsTheGenericTexts() throws Exception {
        // The account has no progress in this game, so logging in binds it through the engine.
        AccountServer server = AccountServer.shared();
        server.addAccount("known@example.com", null, "Known");
        SupercellId bridge = new SupercellId();
        MainActivity activity = AccountWindowTest.openWindow(bridge).get();
        submitEmail(activity, "known@example.com");
        // The PIN exists on the server only after the email request reaches it, so it is awaited
        // before it is typed.
        await(() -> server.pin("known@example.com") != null);
        submitPin(AccountWindowTest.shown(activity, EnterPinFragment.class), server.pin("known@example.com"));
        AccountWindowTest.shown(activity, LoginConfirmFragment.class).getView().findViewById(R.id.okButton).performClick();
        // Once the engine has been asked to bind, the test plays the engine's failure through the
        // same bridge.
        await(() -> Engine.hasReceived("bindAccount"));

        // The engine's failure becomes the key gameclient_error_accountBindingFailed, which no
        // text names.
        bridge.accountBindingFailed();
        await(() -> dialog(activity, "errorDialog") != null);
        settle();
        DialogFragment error = dialog(activity, "errorDialog");
        AssetStore texts = server.assets();
        // The key has no texts of its own, so each generic text is expected in its place.
        assertEquals(texts.text("api_error_generic_heading"), text(error, R.id.errorTitleTextView));
        assertEquals(texts.text("api_error_generic_description"), text(error, R.id.errorTextTextView));
        assertEquals(texts.text("api_error_generic_btn"), text(error, R.id.errorOkButton));
    }
}
