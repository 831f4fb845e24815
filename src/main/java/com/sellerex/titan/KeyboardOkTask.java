/*
 * Runnable that reports an OK press on the keyboard dialog to VirtualKeyboardHandler.
 */
package com.sellerex.titan;

class KeyboardOkTask implements Runnable {
    final KeyboardClickListener listener;

    KeyboardOkTask(KeyboardClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        VirtualKeyboardHandler.inputOkPressed();
    }
}
