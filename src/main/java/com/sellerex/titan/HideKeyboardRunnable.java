/*
 * Tears down the keyboard dialog held in VirtualKeyboardHandler. It hides the soft keyboard,
 * clears focus, optionally queues a dismiss notice, reapplies system UI flags, and clears the
 * shared reference.
 */
package com.sellerex.titan;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable
implements Runnable {
    final boolean notifyDismiss;
    final boolean forceHide;

    HideKeyboardRunnable(boolean notifyDismiss, boolean forceHide) {
        this.notifyDismiss = notifyDismiss;
        this.forceHide = forceHide;
    }

    public final void run() {
        if (VirtualKeyboardHandler.keyboardDialog != null) {
            KeyboardDialog keyboardDialog = VirtualKeyboardHandler.keyboardDialog;
            InputMethodManager inputMethodManager = (InputMethodManager)keyboardDialog.app.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without an input manager or input field, the dialog is not dismissed, but the shared
            // reference is still cleared below.
            if (inputMethodManager != null && keyboardDialog.input != null) {
                inputMethodManager.hideSoftInputFromWindow(keyboardDialog.input.getWindowToken(), 0);
                keyboardDialog.input.clearFocus();
                // The dismiss notice goes out only when it was requested and the hide is not
                // forced.
                if (this.notifyDismiss && !this.forceHide) {
                    keyboardDialog.app.runOnView(new KeyboardDismissTask(keyboardDialog));
                }
                keyboardDialog.app.setSystemUiVisibility();
                // System UI flags are applied at once and again through the delayed variant with
                // 2000.
                keyboardDialog.app.setSystemUiVisibilityDelayed(2000);
                keyboardDialog.dismiss();
            }
            VirtualKeyboardHandler.keyboardDialog = null;
        }
    }
}
