/*
 * Sizes the fast-scroll thumb to the visible share of the RecyclerView's content. run turns the
 * content range and view height into a length scaled to the FastScroll's own height. It then
 * raises that length to at least 30 dp and writes it into the thumb's layout params.
 */
package app.progress;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.view.FastScroll;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbHeightUpdater implements Runnable {
    public final RecyclerView recyclerView;
    public final FastScroll fastScroll;

    public ThumbHeightUpdater(RecyclerView recyclerView, FastScroll fastScroll) {
        super();
        this.recyclerView = recyclerView;
        this.fastScroll = fastScroll;
    }

    @Override
    public final void run() {
        int proportion;
        int scrollRange = this.recyclerView.computeVerticalScrollRange();
        int viewHeight = this.recyclerView.getHeight();
        if (scrollRange == 0) {
            proportion = viewHeight;
        } else {
            // viewHeight² / range is the visible share in pixels, capped at viewHeight. For
            // example, 1000 px over a 4000 px range gives 250. An empty range counts as fully
            // visible.
            proportion = Math.min(viewHeight, viewHeight * viewHeight / scrollRange);
        }
        // Thumb length follows the visible share of the list, but never below 30dp
        int thumbLength = viewHeight == 0 ? this.fastScroll.getHeight() : proportion * this.fastScroll.getHeight() / viewHeight;
        int minimumHeight = kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(30));
        // Continuing the example with a 900 px FastScroll: 250 × 900 / 1000 = 225, which is then
        // raised to 30 dp if smaller.
        int thumbHeight = Math.max(thumbLength, minimumHeight);
        ImageView imageView = (ImageView)this.fastScroll.findCachedViewById(R.id.fastscroll_thumb);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "fastscroll_thumb");
        ViewGroup.LayoutParams thumbLayoutParams = ((ImageView)this.fastScroll.findCachedViewById(R.id.fastscroll_thumb)).getLayoutParams();
        thumbLayoutParams.height = thumbHeight;
        imageView.setLayoutParams(thumbLayoutParams);
    }
}
