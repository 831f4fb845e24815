/*
 * When run, makes the PIN entry's edit text focusable again, both for keyboard focus and for
 * touch, reaching it through the text watcher's view.
 */
package com.sellerex.id.view;

public final class PinEntryFocusRunnable implements Runnable {
    public final PinEntryTextWatcher textWatcher;

    public PinEntryFocusRunnable(PinEntryTextWatcher pinEntryTextWatcher) {
        this.textWatcher = pinEntryTextWatcher;
    }

    @Override
    public final void run() {
        this.textWatcher.view.editText.setFocusable(true);
        this.textWatcher.view.editText.setFocusableInTouchMode(true);
    }
}
