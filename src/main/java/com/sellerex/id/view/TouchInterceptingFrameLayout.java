/*
 * Frame layout whose decision to intercept touch events can be supplied as a function that takes
 * this view and the event. With no function set, or when the function returns false, the normal
 * frame layout interception applies.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function2;

public final class TouchInterceptingFrameLayout extends FrameLayout {
    /**
     * Null by default, which leaves interception to the base class.
     */
    public Function2<? super TouchInterceptingFrameLayout, ? super MotionEvent, Boolean> touchInterceptor;

    public final Function2<TouchInterceptingFrameLayout, MotionEvent, Boolean> getTouchInterceptor() {
        return (Function2<TouchInterceptingFrameLayout, MotionEvent, Boolean>) this.touchInterceptor;
    }

    public final void setTouchInterceptor(Function2<? super TouchInterceptingFrameLayout, ? super MotionEvent, Boolean> interceptor) {
        this.touchInterceptor = interceptor;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        Function2<? super TouchInterceptingFrameLayout, ? super MotionEvent, Boolean> interceptor = this.touchInterceptor;
        // When the function returns true the base method is not called, and the gesture is taken
        // from the children for the rest of its events.
        boolean intercepted = interceptor != null && interceptor.invoke(this, event).booleanValue();
        return intercepted || super.onInterceptTouchEvent(event);
    }

    public TouchInterceptingFrameLayout(Context context) {
        this(context, null, 0, 0);
    }

    public TouchInterceptingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public TouchInterceptingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TouchInterceptingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }
}
