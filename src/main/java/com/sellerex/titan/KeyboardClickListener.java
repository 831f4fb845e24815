/*
 * Click listener for the keyboard dialog that posts a KeyboardOkTask to the game view, so the OK
 * press is handled there.
 */
package com.sellerex.titan;

import android.view.View;

class KeyboardClickListener implements View.OnClickListener {
    final KeyboardDialog dialog;
    KeyboardClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.app.runOnView(new KeyboardOkTask(this));
    }
}
