/*
 * A custom view that draws one indicator drawable and slides it across its content area according
 * to a progress value. It moves horizontally by default, or vertically when orientation is 1. The
 * drawable and orientation come from styled attributes. Bounds are computed relative to the padded
 * content area, and onDraw shifts the canvas by the padding. Bounds are recomputed on a size
 * change, a progress change, a layout-direction change and an indicator replacement:
 * layoutIndicator centers the cross-axis offset, and the other paths keep it unchanged. Horizontal
 * travel is mirrored in right-to-left layouts, and setProgress also fades the indicator outside
 * [0, 1].
 */
package com.sellerex.id.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sellerex.id.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlowPhaseIndicator extends View {
    /**
     * The drawable being drawn. While it is set, this view is its callback, so it can request
     * redraws.
     */
    public Drawable indicator;
    /**
     * A value of 1 lays the indicator out vertically; any other value lays it out horizontally.
     */
    public int orientation;
    /**
     * Last known right-to-left state. onRtlPropertiesChanged compares against it to skip re-layout
     * when the direction did not change.
     */
    public boolean rtl;
    /**
     * Raw progress value. Values outside [0, 1] are clamped for positioning but still drive the
     * fade in setProgress.
     */
    public float progress;

    public FlowPhaseIndicator(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public FlowPhaseIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0, 12, null);
    }

    public FlowPhaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    public FlowPhaseIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        int[] styleable = R.styleable.FlowPhaseIndicator;
        // Attributes are resolved through the theme using the given default style attribute and
        // default style resource.
        TypedArray attributes = theme.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
        try {
            this.setIndicator(attributes.getDrawable(R.styleable.FlowPhaseIndicator_indicator));
            // Orientation defaults to 0, which means horizontal.
            this.orientation = attributes.getInteger(R.styleable.FlowPhaseIndicator_android_orientation, 0);
        }
        finally {
            // The TypedArray is recycled even if reading an attribute throws.
            attributes.recycle();
        }
        this.rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    // Default-argument constructor: bits 2, 4 and 8 default attrs, defStyleAttr and defStyleRes.
    public FlowPhaseIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    // Positions the drawable along the width; top == 0x80000000 keeps the current vertical bounds.
    private final void layoutHorizontal(int width, Drawable drawable, int top) {
        int availableWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int bottom = drawable.getIntrinsicHeight();
        // Example: a width of 300, padding of 10 on each side and a drawable 40 wide leave a
        // travel of 240. Progress 0.25 then puts left at (int)(60 + 0.5) = 60. In right-to-left,
        // the fraction becomes 0.75, which puts left at 180.
        int travel = availableWidth - drawableWidth;
        float fraction = this.progress;
        // Works on a clamped copy of progress, so values beyond [0, 1] pin the indicator at one
        // end instead of pushing it out of the content area.
        if(Float.compare(fraction, 0.0f) < 0) {
            fraction = 0.0f;
        }
        else if(Float.compare(fraction, 1.0f) > 0) {
            fraction = 1.0f;
        }
        // Right-to-left mirrors the travel, so progress 0 starts at the right edge.
        if(ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            fraction = 1.0f - fraction;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel when travel is not negative.
        int left = (int)(((float)travel) * fraction + 0.5f);
        // Integer.MIN_VALUE is a sentinel that reuses the top and bottom of the current bounds, so
        // only the horizontal position moves.
        if(top == 0x80000000) {
            Rect bounds = drawable.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        }
        else {
            // Otherwise the drawable keeps its intrinsic height, starting at the given top.
            bottom += top;
        }
        drawable.setBounds(left, top, left + drawableWidth, bottom);
    }

    private final void layoutIndicator(int width, int height) {
        // The cross-axis offset centers the drawable in the padded content area. For example, a
        // height of 50, padding of 5 on each side and a drawable 20 high give top = (40 - 20) / 2
        // = 10. With no indicator, nothing is laid out.
        if(this.orientation == 1) {
            Drawable current = this.indicator;
            int left = (width - this.getPaddingLeft() - this.getPaddingRight() - (current == null ? 0 : current.getIntrinsicWidth())) / 2;
            Drawable drawable = this.indicator;
            if(drawable != null) {
                this.layoutVertical(height, drawable, left);
            }
        }
        else {
            Drawable current = this.indicator;
            int top = (height - this.getPaddingTop() - this.getPaddingBottom() - (current == null ? 0 : current.getIntrinsicHeight())) / 2;
            Drawable drawable = this.indicator;
            if(drawable != null) {
                this.layoutHorizontal(width, drawable, top);
            }
        }
    }

    // Positions the drawable along the height; left == 0x80000000 keeps the current horizontal bounds.
    private final void layoutVertical(int height, Drawable drawable, int left) {
        // Works like layoutHorizontal along the height, but without right-to-left mirroring. For
        // example, a height of 200, no padding, a drawable 20 high and progress 0.5 give top =
        // (int)(180 * 0.5 + 0.5) = 90.
        int availableHeight = height - this.getPaddingTop() - this.getPaddingBottom();
        int right = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        int travel = availableHeight - drawableHeight;
        float fraction = this.progress;
        if(Float.compare(fraction, 0.0f) < 0) {
            fraction = 0.0f;
        }
        else if(Float.compare(fraction, 1.0f) > 0) {
            fraction = 1.0f;
        }
        int top = (int)(((float)travel) * fraction + 0.5f);
        // The sentinel keeps the current left and right, so only the vertical position moves.
        if(left == 0x80000000) {
            Rect bounds = drawable.getBounds();
            left = bounds.left;
            right = bounds.right;
        }
        else {
            right += left;
        }
        drawable.setBounds(left, top, right, top + drawableHeight);
    }

    private final void setIndicator(Drawable drawable) {
        Drawable previous = this.indicator;
        // True only when a different, non-null indicator was already set. Passing the same
        // drawable again, or setting the first one, is not a replacement.
        boolean replaced = previous != null && previous != drawable;
        if(replaced) {
            // The old drawable stops sending invalidation requests to this view.
            previous.setCallback(null);
        }
        if(drawable != null) {
            drawable.setCallback(this);
            // Drawable.setLayoutDirection exists only from API 23, and it is applied only once
            // this view can resolve its own direction.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.canResolveLayoutDirection()) {
                drawable.setLayoutDirection(this.getLayoutDirection());
            }
            Drawable current = this.indicator;
            // At this point this.indicator still holds the previous drawable, so a new layout pass
            // is requested only when the intrinsic size differs.
            if(current != null && replaced && (drawable.getIntrinsicWidth() != current.getIntrinsicWidth() || drawable.getIntrinsicHeight() != current.getIntrinsicHeight())) {
                this.requestLayout();
            }
        }
        this.indicator = drawable;
        this.invalidate();
        // Only a replacement is laid out and state-synced here. The first indicator, set from the
        // constructor, is laid out by onSizeChanged once the view has a size.
        if(replaced) {
            this.layoutIndicator(this.getWidth(), this.getHeight());
            if(drawable != null && drawable.isStateful()) {
                drawable.setState(this.getDrawableState());
            }
        }
    }

    @Override  // android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.indicator;
        // setState returns true when the drawable's look changed, and only then is a redraw
        // requested.
        if(drawable != null && drawable.isStateful() && drawable.setState(this.getDrawableState())) {
            this.invalidateDrawable(drawable);
        }
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override  // android.view.View
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.indicator;
        // Ends any running state transition on the indicator together with the view's own
        // drawables.
        if(drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = this.indicator;
        if(drawable != null) {
            int saveCount = canvas.save();
            // Bounds are relative to the content area, so the canvas is shifted by the left and
            // top padding and then restored.
            canvas.translate(((float)this.getPaddingLeft()), ((float)this.getPaddingTop()));
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = this.indicator;
        int drawableHeight = 0;
        if(drawable != null) {
            drawableHeight = drawable.getIntrinsicHeight();
        }
        // The desired width is only the horizontal padding, so the final width comes from the
        // measure spec. The desired height is the drawable's intrinsic height plus the vertical
        // padding.
        int width = this.getPaddingLeft() + this.getPaddingRight() + 0;
        this.setMeasuredDimension(View.resolveSizeAndState(width, widthMeasureSpec, 0), View.resolveSizeAndState(drawableHeight + (this.getPaddingTop() + this.getPaddingBottom()), heightMeasureSpec, 0));
    }

    @Override  // android.view.View
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // Re-layout happens only when the direction actually flipped. The vertical path is re-run
        // as well, even though it ignores direction, and the cross-axis offset is kept.
        if(this.rtl != isRtl) {
            this.rtl = isRtl;
            Drawable drawable = this.indicator;
            if(drawable != null) {
                if(this.orientation == 1) {
                    this.layoutVertical(this.getHeight(), drawable, 0x80000000);
                }
                else {
                    this.layoutHorizontal(this.getWidth(), drawable, 0x80000000);
                }
                this.invalidate();
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The only place the cross-axis offset is recomputed for a new size, which re-centers the
        // indicator.
        this.layoutIndicator(width, height);
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        Drawable drawable = this.indicator;
        if(drawable != null) {
            // Fully visible inside [0, 1], fading in over [-0.5, 0], hidden otherwise.
            int alpha = progress >= 0.0f && progress <= 1.0f ? 0xFF : (progress >= -0.5f && progress <= 0.0f ? ((int)(255.0f * (1.0f - this.progress * -2.0f))) : 0);
            // Example: progress -0.25 gives alpha = 255 * (1 - 0.5) = 127, and progress -0.5 gives
            // 0. Above 1 or below -0.5 the indicator is fully transparent, while still laid out at
            // its clamped end.
            drawable.setAlpha(alpha);
            // A progress update keeps the cross-axis offset from the last size-based layout.
            if(this.orientation == 1) {
                this.layoutVertical(this.getHeight(), drawable, 0x80000000);
            }
            else {
                this.layoutHorizontal(this.getWidth(), drawable, 0x80000000);
            }
            this.invalidate();
        }
    }

    @Override  // android.view.View
    public final boolean verifyDrawable(Drawable who) {
        // Accepts invalidation callbacks from the indicator and leaves all other drawables to
        // View.
        return who == this.indicator || super.verifyDrawable(who);
    }
}
