/*
 * When run, delivers the full new text of the keyboard field to VirtualKeyboardHandler;
 * TextChangeWatcher queues it.
 */
package com.sellerex.titan;

class TextChangedRunnable
implements Runnable {
    final TextChangeWatcher watcher;
    final String text;

    TextChangedRunnable(TextChangeWatcher textChangeWatcher, String text) {
        this.watcher = textChangeWatcher;
        this.text = text;
    }

    public void run() {
        VirtualKeyboardHandler.inputTextChanged(this.text);
    }
}
