/*
 * Runnable that resolves a font name to a path and loads it through TypefaceCache. If a typeface
 * results, it posts a KeyboardTypefaceTask to apply it to the dialog's input on the UI thread.
 */
package com.sellerex.titan;

import android.graphics.Typeface;

class KeyboardFontTask implements Runnable {
    final KeyboardDialog dialog;
    final String fontName;
    KeyboardFontTask(KeyboardDialog dialog, String fontName) {
        this.dialog = dialog;
        this.fontName = fontName;
    }

    public void run() {
        final String fontPath = VirtualKeyboardHandler.getFontPath(fontName);

        if (fontPath == null) return;
        // Blank paths, such as one made only of spaces, are skipped just like null ones.
        if (fontPath.trim().length() > 0) {
            final Typeface typeface = TypefaceCache.loadTypeface(dialog.app, fontPath);
            if (typeface != null) {
                dialog.app.runOnUiThread(new KeyboardTypefaceTask(this, typeface));
            }
        }
    }
}
