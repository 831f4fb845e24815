/*
 * Reacts only when a watched view's bounds really changed: if any edge moved, it removes the
 * root's pending insets runnable and posts it again. When the getter returns the same Runnable
 * each time, a burst of changes leaves a single run queued.
 */
package com.sellerex.id.view;

import android.view.View;

/**
 * Sends the system window insets to the root's listeners again once a view it watches changes its
 * bounds.
 */
public final class RootFrameLayoutLayoutListener implements View.OnLayoutChangeListener {
    public final RootFrameLayout rootLayout;

    public RootFrameLayoutLayoutListener(RootFrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            this.rootLayout.removeCallbacks(this.rootLayout.getPropagateSystemWindowInsets());
            this.rootLayout.post(this.rootLayout.getPropagateSystemWindowInsets());
        }
    }
}
