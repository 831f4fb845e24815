/*
 * When run, calls onSwipeRight on the TitanWebView that owns the SwipeListener.
 */
package com.sellerex.titan;

class SwipeRightRunnable
implements Runnable {
    final TitanWebView.SwipeListener listener;

    SwipeRightRunnable(TitanWebView.SwipeListener swipeListener) {
        this.listener = swipeListener;
    }

    public void run() {
        this.listener.owner.onSwipeRight();
    }
}
