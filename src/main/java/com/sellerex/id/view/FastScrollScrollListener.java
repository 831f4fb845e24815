/*
 * On each scroll of the list, turns the visible item range into a fraction and moves the fast
 * scroller's thumb to that fraction of its own height.
 */
package com.sellerex.id.view;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class FastScrollScrollListener extends RecyclerView.OnScrollListener {
    public final FastScroll fastScroll;

    public FastScrollScrollListener(FastScroll fastScroll) {
        this.fastScroll = fastScroll;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        int firstVisible = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int lastVisible = firstVisible + recyclerView.getChildCount();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = (adapter != null ? adapter.getItemCount() : 0);
        // Relative scroll position derived from the visible item range.
        float pos = firstVisible == 0 ? 0.0f : lastVisible == itemCount ? (float) itemCount : ((float) firstVisible) / (((float) itemCount + (float) firstVisible) - (float) lastVisible);
        // Example: with 100 items, 10 child views and first visible position 45, the divisor is
        // 100 + 45 - 55 = 90, so pos = 0.5 and the thumb goes to half the height.
        FastScroll.setScrollPositionFor(this.fastScroll, ((float) this.fastScroll.getHeight()) * pos);
    }
}
