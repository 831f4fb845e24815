package com.sellerex.titan;

/**
 * Implemented by the host activity so callers can run work on the thread that owns the view.
 */
public interface ActivityRunner {
    /**
     * Posts the specified runnable to the activity view.
     *
     * @param runnable The Runnable that will be executed in the activity view context.
     **/
    void runOnView(Runnable runnable);
}
