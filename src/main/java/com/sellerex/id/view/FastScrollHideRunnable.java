/*
 * When run, hides the given fast scroller's bubble through its static helper.
 */
package com.sellerex.id.view;

public final class FastScrollHideRunnable implements Runnable {
    public final FastScroll fastScroll;

    public FastScrollHideRunnable(FastScroll fastScroll) {
        this.fastScroll = fastScroll;
    }

    @Override
    public final void run() {
        FastScroll.hideBubble(this.fastScroll);
    }
}
