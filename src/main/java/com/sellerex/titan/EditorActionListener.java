package com.sellerex.titan;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Sends the Done editor action to the game; all other actions are ignored.
 */
class EditorActionListener
implements TextView.OnEditorActionListener {
    final VirtualKeyboardEditText editText;

    EditorActionListener(VirtualKeyboardEditText virtualKeyboardEditText) {
        this.editText = virtualKeyboardEditText;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            GameApp.getInstance().runOnView(VirtualKeyboardEditText.inputOkAction);
        }
        // Returning false lets the default editor action handling still run.
        return false;
    }
}
