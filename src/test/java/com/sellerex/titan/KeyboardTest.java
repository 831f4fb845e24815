/*
 * Tests VirtualKeyboardHandler and its KeyboardDialog against the engine. The engine opens the
 * keyboard with initial text and options. The dialog's field reports edits, selection, OK presses
 * and the player's dismissal back as Engine calls, and the game's layout reports the screen area
 * the keyboard covers. The handler keeps its dialog and visibility in static fields, so tests read
 * the dialog from there after TestGame.idle() has run the posted UI work. The second test checks
 * the length limit, and that text or closing coming from the engine is not reported back to it.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @Test
    public void keyboardShowsTheEnginesTextAndReportsTypingSelectionOkAndDismiss() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        VirtualKeyboardHandler.setMaxTextLength(-1, 1);
        // Showing is posted to the UI thread, which is why idle() must run before the dialog is
        // read from the handler.
        VirtualKeyboardHandler.showKeyboard(true, "Hello");
        TestGame.idle();

        KeyboardDialog dialog = VirtualKeyboardHandler.keyboardDialog;
        assertTrue(dialog.isShowing());
        assertTrue(VirtualKeyboardHandler.keyboardVisible);
        assertEquals("Hello", dialog.input.getText().toString());
        // The engine picks the font for the text it shows.
        assertTrue(Engine.calls().contains("getFontPath[Hello]"));
        // The game's window is laid out again for the keyboard: the engine hears the size it covers.
        game.rootLayout.layout(0, 0, game.rootLayout.getWidth(), game.rootLayout.getHeight() - 1);
        TestGame.idle();
        assertTrue(game.keyboardSize > 0);
        // The width is cast to float so the expected string matches how the engine call formats
        // it, with a trailing .0.
        assertTrue(Engine.calls().contains("keyboardSizeChanged[" + (float) game.rootLayout.getWidth() + ", " + game.keyboardSize + "]"));

        // Cleared so the checks below see only what the edits, selection and presses produced.
        Engine.reset();
        dialog.input.append(" you");
        dialog.input.setSelection(1, 3);
        // The button click and the IME done action each report inputOkPressed, which is why the
        // count checked below is two.
        dialog.button.performClick();
        dialog.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestGame.idle();
        // The engine gets the field's whole text after the append, not just the appended part.
        assertTrue(Engine.calls().contains("inputTextChanged[Hello you]"));
        assertTrue(Engine.calls().contains("inputSelectionChanged[1, 3]"));
        assertEquals(2, Engine.calls().stream().filter("inputOkPressed"::equals).count());

        // Shown again (as when the window regains focus), the field keeps what the player typed.
        VirtualKeyboardHandler.showKeyboard();
        TestGame.idle();
        assertEquals("Hello you", dialog.input.getText().toString());

        // An ACTION_UP back key dispatched pre-IME on the container is how a player's dismissal
        // arrives. Afterwards the handler drops its static dialog and clears keyboardVisible.
        dialog.container.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestGame.idle();
        assertTrue(Engine.hasReceived("inputKeyboardDismissed"));
        assertFalse(dialog.isShowing());
        assertFalse(VirtualKeyboardHandler.keyboardVisible);
        assertNull(VirtualKeyboardHandler.keyboardDialog);
    }

    @Test
    public void maxLengthHoldsAndTextFromTheEngineIsNotEchoedBack() throws Exception {
        TestGame.launch();
        // Caps the field at five characters.
        VirtualKeyboardHandler.setMaxTextLength(5, 0);
        VirtualKeyboardHandler.showKeyboard(false, "");
        TestGame.idle();
        KeyboardDialog dialog = VirtualKeyboardHandler.keyboardDialog;

        // Eight characters are appended but only the first five stay, and the engine hears the cut
        // text, not the full append.
        dialog.input.append("abcdefgh");
        TestGame.idle();
        assertEquals("abcde", dialog.input.getText().toString());
        assertTrue(Engine.calls().contains("inputTextChanged[abcde]"));
        // Masking leaves only the force-ASCII IME bit, so the check ignores other option flags.
        assertEquals(EditorInfo.IME_FLAG_FORCE_ASCII, dialog.input.getImeOptions() & EditorInfo.IME_FLAG_FORCE_ASCII);

        Engine.reset();
        // setText takes UTF-8 bytes. The reset above ensures any inputTextChanged seen here could
        // only come from this call.
        VirtualKeyboardHandler.setText("xyz".getBytes(StandardCharsets.UTF_8));
        TestGame.idle();
        assertEquals("xyz", dialog.input.getText().toString());
        assertFalse(Engine.hasReceived("inputTextChanged"));

        // Closed by the engine: it is not told of its own dismissal.
        VirtualKeyboardHandler.hideKeyboard();
        TestGame.idle();
        assertFalse(dialog.isShowing());
        assertFalse(Engine.hasReceived("inputKeyboardDismissed"));
    }
}
