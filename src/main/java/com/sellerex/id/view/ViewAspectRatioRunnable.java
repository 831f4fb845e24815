/*
 * When run, sets the view's height to the given value and its width to a fixed fraction of that
 * height, then applies the layout params again.
 */
package com.sellerex.id.view;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewAspectRatioRunnable implements Runnable {
    public final int targetHeight;
    public final View view;

    public ViewAspectRatioRunnable(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void run() {
        View view = this.view;
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = this.targetHeight;
        // Width follows the height at a fixed ratio.
        layoutParams.width = (int) (((float) layoutParams.height) * 0.3090909f);
        // Example: a target height of 100 gives a width of 30, because the cast to int truncates.
        // Setting the params again requests a new layout.
        view.setLayoutParams(layoutParams);
    }
}
