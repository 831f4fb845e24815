/*
 * Watches IME actions on the keyboard field and, on Done, queues the shared input-OK runnable
 * through GameApp.runOnView.
 */
package com.sellerex.titan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener
implements TextView.OnEditorActionListener {
    final VirtualKeyboardEditText editText;

    EditorActionListener(VirtualKeyboardEditText virtualKeyboardEditText) {
        this.editText = virtualKeyboardEditText;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only IME_ACTION_DONE is acted on. Returning false still lets the editor apply its own
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            GameApp.getInstance().runOnView(VirtualKeyboardEditText.inputOkAction);
        }
        return false;
    }
}
