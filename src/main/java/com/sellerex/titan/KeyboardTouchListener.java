/*
 * Touch listener that forwards touches on the keyboard dialog to the game view, returning whatever
 * the view's dispatch returns.
 */
package com.sellerex.titan;

import android.view.MotionEvent;
import android.view.View;

class KeyboardTouchListener implements View.OnTouchListener {
    final KeyboardDialog dialog;
    KeyboardTouchListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is moved to raw screen coordinates, so the game view receives the on-screen
        // position of the touch.
        event.setLocation(event.getRawX(), event.getRawY());
        return dialog.app.getView().dispatchTouchEvent(event);
    }
}
