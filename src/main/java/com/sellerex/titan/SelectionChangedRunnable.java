/*
 * When run, reports a selection range to VirtualKeyboardHandler. VirtualKeyboardEditText gives
 * start and end as code-point counts, not UTF-16 indexes.
 */
package com.sellerex.titan;

class SelectionChangedRunnable
implements Runnable {
    final VirtualKeyboardEditText editText;
    final int selectionStart;
    final int selectionEnd;

    SelectionChangedRunnable(VirtualKeyboardEditText virtualKeyboardEditText, int selectionStart, int selectionEnd) {
        this.editText = virtualKeyboardEditText;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }

    public void run() {
        VirtualKeyboardHandler.inputSelectionChanged(this.selectionStart, this.selectionEnd);
    }
}
