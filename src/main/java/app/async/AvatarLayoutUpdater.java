/*
 * Runnable that writes a square size and a circle-constraint radius into a view's ConstraintLayout
 * parameters, then sets them back on the view so the next layout pass uses them.
 */
package app.async;

import android.support.constraint.ConstraintLayout;
import android.view.View;

public final class AvatarLayoutUpdater implements Runnable {
    public final ConstraintLayout.LayoutParams layoutParams;
    public final float size;
    public final View view;


    @Override
    public final void run() {
        View view = this.view;
        ConstraintLayout.LayoutParams params = this.layoutParams;
        if (params != null) {
            // Width and height get the same rounded value, so the view stays square; for example,
            // 47.5 becomes 48.
            params.width = kotlin.math.MathKt.roundToInt(this.size);
            params.height = kotlin.math.MathKt.roundToInt(this.size);
            params.circleRadius = this.radius;
        } else {
            params = null;
        }

        view.setLayoutParams(params);
    }

    public final int radius;

    public AvatarLayoutUpdater(View view, ConstraintLayout.LayoutParams layoutParams, float size, int radius) {
        this.view = view;
        this.layoutParams = layoutParams;
        this.size = size;
        this.radius = radius;
    }
}
