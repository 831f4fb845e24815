/*
 * Frame layout that clips the drawing of its children to a rounded rectangle covering the whole
 * view. The corner radius is read once from the RoundedFrameLayout styled attributes.
 * onSizeChanged rebuilds the clip path for the new size, and dispatchDraw applies it around the
 * children.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.async.ViewExtensions;

import com.sellerex.id.R;

public final class RoundedFrameLayout extends FrameLayout {

    public final float cornerRadius;
    public final Path clipPath;
    public final RectF bounds;

    public RoundedFrameLayout(Context context) {
        this(context, null, 0, 0);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.clipPath = new Path();
        this.bounds = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        // The attribute defaults to 0, which gives square corners, and the array is recycled in
        // the finally block even if reading fails.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout, defStyleAttr, defStyleRes);

        try {
            this.cornerRadius = attributes.getDimension(R.styleable.RoundedFrameLayout_cornerRadius, 0.0F);
        } finally {
            attributes.recycle();
        }
        int layerType = ViewExtensions.getInnerShadowLayerType(this);
        this.setLayerType(layerType, null);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt only for a real size change, and the left and top of bounds stay 0.
        // Example: a 200 by 100 view with radius 16 gets a round rect from (0,0) to (200,100) with
        // 16-pixel corners.
        if (w != oldw || h != oldh) {
            this.clipPath.reset();
            this.bounds.right = (float) w;
            this.bounds.bottom = (float) h;
            this.clipPath.addRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        }

    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Saving and then restoring to the count limits the clip to the children. The background,
        // drawn before dispatchDraw, is not clipped.
        int count = canvas.save();
        canvas.clipPath(this.clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
