/*
 * Smoothly scrolls a RecyclerView to one adapter position with a CenteringSmoothScroller built
 * from the view's context.
 */
package app.async;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScrollToPositionAction extends Lambda implements Function0 {
    public final int position;
    public final RecyclerView recyclerView;

    public final Object invoke() {
        Context context = this.recyclerView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        LinearSmoothScroller centeringSmoothScroller = new CenteringSmoothScroller(context);
        // The target position must be set before the scroller is started, because
        // startSmoothScroll scrolls toward the target it already holds.
        centeringSmoothScroller.setTargetPosition(this.position);
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        // With no layout manager attached, nothing scrolls and invoke still returns Unit.
        if (layoutManager != null) {
            layoutManager.startSmoothScroll(centeringSmoothScroller);
        }
        return Unit.INSTANCE;
    }

    public ScrollToPositionAction(RecyclerView recyclerView, int position) {
        super(0);
        this.recyclerView = recyclerView;
        this.position = position;
    }
}
