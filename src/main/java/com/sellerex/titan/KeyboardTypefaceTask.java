/*
 * Runnable, posted to the UI thread, that sets the given typeface on the input of the dialog held
 * by its KeyboardFontTask.
 */
package com.sellerex.titan;

import android.graphics.Typeface;

class KeyboardTypefaceTask implements Runnable {
    final KeyboardFontTask parent;
    final Typeface typeface;

    KeyboardTypefaceTask(KeyboardFontTask parent, Typeface typeface) {
        this.parent = parent;
        this.typeface = typeface;
    }

    public void run() {
        parent.dialog.input.setTypeface(typeface);
    }
}
