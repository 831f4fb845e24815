/*
 * Watches the list adapter for data changes and, while a list is attached, posts a thumb size
 * recalculation onto the fast-scroll thumb view.
 */
package com.sellerex.id.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.sellerex.id.R;

import app.progress.ThumbHeightUpdater;

public final class FastScrollAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final FastScroll fastScroll;

    public FastScrollAdapterObserver(FastScroll fastScroll) {
        this.fastScroll = fastScroll;
    }

    @Override
    public final void onChanged() {
        RecyclerView recyclerView = this.fastScroll.recyclerView;
        // With no list attached there is nothing to measure, so the change is ignored.
        if (recyclerView != null) {
            ((ImageView) this.fastScroll.findCachedViewById(R.id.fastscroll_thumb)).post(new ThumbHeightUpdater(recyclerView, this.fastScroll));
        }
    }
}
