/*
 * Runnable that reports to VirtualKeyboardHandler that the input keyboard was dismissed.
 */
package com.sellerex.titan;

class KeyboardDismissTask implements Runnable {
    final KeyboardDialog dialog;
    KeyboardDismissTask(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        VirtualKeyboardHandler.inputKeyboardDismissed();
    }
}
