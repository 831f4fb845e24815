/*
 * When run, reports the input-OK press to VirtualKeyboardHandler.
 */
package com.sellerex.titan;

final class InputOkRunnable
implements Runnable {
    InputOkRunnable() {
    }

    public final void run() {
        VirtualKeyboardHandler.inputOkPressed();
    }
}
