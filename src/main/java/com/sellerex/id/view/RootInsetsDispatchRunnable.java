/*
 * When run, passes the root layout's current system window insets to each registered insets
 * listener, in the list's iteration order.
 */
package com.sellerex.id.view;

import java.util.Iterator;

public final class RootInsetsDispatchRunnable implements Runnable {
    public final RootFrameLayout rootLayout;

    @Override
    public final void run() {
        // The insets are fetched again for each listener rather than once for all of them.
        Iterator it = this.rootLayout.insetsListeners.iterator();
        while (it.hasNext()) {
            ((RootFrameLayout.SystemWindowInsetsListener) it.next()).onSystemWindowInsetsChanged(this.rootLayout.getSystemWindowInsets());
        }
    }

    public RootInsetsDispatchRunnable(RootFrameLayout rootFrameLayout) {
        this.rootLayout = rootFrameLayout;
    }
}
