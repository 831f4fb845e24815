/*
 * Runnable that puts text into the keyboard dialog's input. When no dialog or input exists yet, it
 * stores the text in pendingText instead.
 */
package com.sellerex.titan;

import android.text.Editable;

final class KeyboardTextTask implements Runnable {
    final String text;

    KeyboardTextTask(String text) {
        this.text = text;
    }

    public final void run() {
        if (KeyboardDialog.instance == null || KeyboardDialog.instance.input == null) {
            KeyboardDialog.pendingText = text;
        } else {
            final VirtualKeyboardEditText input = KeyboardDialog.instance.input;
            // suppressTextEvents is raised only around the replace, marking the change as coming
            // from this task rather than from typing.
            input.suppressTextEvents = true;
            final Editable editable = input.getEditableText();
            // Replacing the range from 0 to the current length overwrites the whole content. For
            // example, "abc" becomes the new text rather than having it appended.
            editable.replace(0, editable.length(), text);
            input.suppressTextEvents = false;
        }
    }
}
