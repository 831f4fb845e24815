package com.sellerex.titan;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Layout that catches Back before the input method handles it.
 */
class KeyboardRelativeLayout extends RelativeLayout {
    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    // Override the default behavior when back button is pressed while the
    // keyboard is visible.
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Acting only on key-up dismisses once per press.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            VirtualKeyboardHandler.dismissKeyboard(true, false);
        }

        return super.dispatchKeyEventPreIme(event);
    }
}
