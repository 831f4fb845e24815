/*
 * Tracks edits to the keyboard field and queues each real text change for VirtualKeyboardHandler
 * through GameApp.runOnView.
 */
package com.sellerex.titan;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher
implements TextWatcher {
    final VirtualKeyboardEditText editText;
    /**
     * Holds the text before the latest edit; beforeTextChanged saves it and afterTextChanged
     * compares against it.
     */
    private String previousText;

    TextChangeWatcher(VirtualKeyboardEditText virtualKeyboardEditText) {
        this.editText = virtualKeyboardEditText;
        this.previousText = "";
    }

    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // An edit that leaves the text equal, such as replacing "a" with "a", sends nothing.
        if (text.equals(this.previousText)) {
            return;
        }
        // While suppressTextEvents is set, changes happen without any event.
        if (!this.editText.suppressTextEvents) {
            GameApp.getInstance().runOnView(new TextChangedRunnable(this, text));
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.previousText = charSequence.toString();
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
