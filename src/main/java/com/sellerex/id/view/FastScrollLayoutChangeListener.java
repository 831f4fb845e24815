/*
 * A one-shot layout listener: on the first layout change it detaches itself and, if a list is
 * attached, posts a thumb size recalculation onto the fast-scroll thumb.
 */
package com.sellerex.id.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sellerex.id.R;

import app.progress.ThumbHeightUpdater;

public final class FastScrollLayoutChangeListener implements View.OnLayoutChangeListener {
    public final FastScroll fastScroll;

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v != null) {
            // Removing itself first keeps later layout passes from posting more recalculations.
            v.removeOnLayoutChangeListener(this);
        }
        RecyclerView recyclerView = this.fastScroll.recyclerView;
        // Skipped while no list is attached.
        if (recyclerView != null) {
            ((ImageView) this.fastScroll.findCachedViewById(R.id.fastscroll_thumb)).post(new ThumbHeightUpdater(recyclerView, this.fastScroll));
        }
    }

    public FastScrollLayoutChangeListener(FastScroll fastScroll) {
        this.fastScroll = fastScroll;
    }
}
