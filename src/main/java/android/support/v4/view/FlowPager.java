/*
 * Wraps a right-to-left-aware pager so that it ignores all touch and key input and, when the
 * orientation attribute is 1, shows page changes as vertical slides. The constructors read that
 * attribute once into setVertical, which swaps the page transformer and overscroll mode. The
 * nested transformer then repositions each page on every scroll frame. Because input is never
 * handled, pages move only when the current item is changed from code.
 */
package android.support.v4.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sellerex.id.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FlowPager extends RtlViewPager {
    /**
     * Write through setVertical, because assigning the field directly leaves the transformer and
     * overscroll mode unchanged.
     */
    public boolean vertical;

    public final boolean getVertical() {
        return this.vertical;
    }

    public final void setVertical(boolean value) {
        // Only a real change reconfigures, so repeated calls with the same value do nothing.
        if (this.vertical != value) {
            this.vertical = value;
            if (value) {
                // The true argument reverses drawing order. Overscroll mode 2 is
                // OVER_SCROLL_NEVER, and the 0 below is OVER_SCROLL_ALWAYS.
                setPageTransformer(true, new SlideFadeTransformer());
                setOverScrollMode(2);
                return;
            }
            setPageTransformer(false, null);
            setOverScrollMode(0);
        }
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        return this.vertical ? false : super.canScrollHorizontally(direction);
    }

    @Override
    public final boolean canScrollVertically(int direction) {
        // The pager still scrolls horizontally internally, so in vertical mode its horizontal
        // ability is reported as vertical.
        return this.vertical ? super.canScrollHorizontally(direction) : super.canScrollVertically(direction);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning false for touches, interception and keys leaves paging to code alone.
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public final boolean executeKeyEvent(KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        return false;
    }

    public FlowPager(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public FlowPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0, 12, null);
    }

    public FlowPager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    public FlowPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(checkContext(context), attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlowPager, defStyleAttr, defStyleRes);
        try {
            // An orientation value of 1 means vertical, and a missing attribute reads as 0, which
            // is horizontal.
            setVertical(ta.getInteger(R.styleable.FlowPager_android_orientation, 0) == 1);
        } finally {
            ta.recycle();
        }
    }

    public FlowPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        // Each mask bit swaps one argument for its default: 2 for attrs, 4 for defStyleAttr and 8
        // for defStyleRes. The one-argument constructor passes 14, so all three take their
        // defaults.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    // The null check has to run before the super constructor gets the context.
    private static Context checkContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return context;
    }

    /**
     * Cancels the horizontal slide of the pages and moves them vertically instead;
     * pages outside the visible range are hidden.
     */
    public static final class SlideFadeTransformer implements ViewPager.PageTransformer {
        @Override
        public final void transformPage(View view, float position) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            // Pages one or more pages away, and NaN positions, are made invisible.
            if (position <= -1.0F || !(position < 1.0F)) {
                view.setAlpha(0.0F);
            } else {
                view.setAlpha(1.0F);
                // Cancel the pager's horizontal offset and slide by height instead. Position 0.5
                // with height 800 gives translationY 400, or -400 in right-to-left layouts.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY((ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL ? -1 : 1) * position
                        * view.getHeight());
            }
        }
    }
}
