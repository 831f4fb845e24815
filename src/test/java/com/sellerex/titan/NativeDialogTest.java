/*
 * Tests NativeDialogManager. ShowDialog takes a title, the neutral, positive and negative labels,
 * and a message, and returns an id. Only one dialog shows at a time, and later ones wait in a
 * queue. A button press reports dialogDismissed with the id and 0 for neutral, 1 for positive or 2
 * for negative. nativeDialogDismissAll closes everything without reporting anything to the engine.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {
    /**
     * Dialogs are shown through posted work, so the looper is run before the latest dialog is
     * read.
     */
    private static AlertDialog shownDialog() {
        TestGame.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showDialogPutsTextsInPlaceAndAPressTellsTheEngineWhich() throws Exception {
        TestGame.launch();
        // The assertions below fix the argument order: title, neutral, positive, negative, then
        // message.
        int id = NativeDialogManager.ShowDialog("Connection lost", "Later", "Retry", "Quit", "Check your network.");
        AlertDialog dialog = shownDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Connection lost", shadowOf(dialog).getTitle().toString());
        assertEquals("Check your network.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestGame.idle();
        // The positive button reports 1.
        assertEquals(Collections.singletonList("dialogDismissed[" + id + ", 1]"), Engine.calls());
        assertFalse(NativeDialogManager.isDialogVisible());
    }

    @Test
    public void aSecondDialogQueuesBehindTheFirstWithTheNextId() throws Exception {
        TestGame.launch();
        int first = NativeDialogManager.ShowDialog("First", "OK", "", "", "one");
        AlertDialog firstDialog = shownDialog();
        int second = NativeDialogManager.ShowDialog("Second", "OK", "Yes", "No", "two");
        TestGame.idle();

        // Ids start above 1000 and each new dialog gets the next one.
        assertTrue(first > 1000);
        assertEquals(first + 1, second);
        // While the first dialog is open, the second is not shown: the latest dialog is still the
        // first.
        assertEquals(firstDialog, ShadowDialog.getLatestDialog());
        // Only the neutral button is there when the others are empty.
        assertEquals(View.GONE, firstDialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        firstDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Pressing the first dialog's button brings up the queued second one.
        AlertDialog secondDialog = shownDialog();
        assertEquals("Second", shadowOf(secondDialog).getTitle().toString());
        secondDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestGame.idle();

        // The neutral press reports 0, and the negative press reports 2.
        assertEquals("dialogDismissed[" + first + ", 0]", Engine.calls().get(0));
        assertEquals("dialogDismissed[" + second + ", 2]", Engine.calls().get(1));
        // The static last-dismiss fields hold the most recent press.
        assertEquals(second, NativeDialogManager.lastDismissId);
        assertEquals(2, NativeDialogManager.lastDismissResult);
    }

    @Test
    public void dismissAllDropsTheQueueAndTellsTheEngineNothing() throws Exception {
        TestGame.launch();
        NativeDialogManager.ShowDialog("First", "OK", "", "", "one");
        TestGame.idle();
        NativeDialogManager.ShowDialog("Second", "OK", "", "", "two");
        // Called while the second dialog is still queued, with no looper run in between.
        NativeDialogManager.nativeDialogDismissAll();
        TestGame.idle();

        assertFalse(NativeDialogManager.isDialogVisible());
        // The dialog that was shown has been closed, and no dismissal reached the engine.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.emptyList(), Engine.calls());
    }
}
