/*
 * Root container that records the system window insets it receives, passes each new inset
 * rectangle to the listeners in its public list, and takes multi-pointer gestures away from its
 * children. Each instance creates one layout-change listener and one insets runnable around
 * itself. The listener is registered on attach and removed on detach, and the runnable is only
 * handed out through its getter. Insets are reported as not consumed, so normal fitting still
 * runs.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RootFrameLayout extends FrameLayout {

    public final View.OnLayoutChangeListener layoutChangeListener;
    public final Runnable propagateInsetsRunnable;
    /**
     * Callers add listeners to this list directly. It must not be changed from inside a callback,
     * because fitSystemWindows walks it with an iterator, and a change during that walk throws a
     * ConcurrentModificationException.
     */
    public final List<SystemWindowInsetsListener> insetsListeners;

    public RootFrameLayout(Context context) {
        super(context);
        this.systemWindowInsets = new Rect();
        this.insetsListeners = new ArrayList<>();
        this.layoutChangeListener = new RootFrameLayoutLayoutListener(this);
        this.propagateInsetsRunnable = new RootInsetsDispatchRunnable(this);
    }

    public RootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.systemWindowInsets = new Rect();
        this.insetsListeners = new ArrayList<>();
        this.layoutChangeListener = new RootFrameLayoutLayoutListener(this);
        this.propagateInsetsRunnable = new RootInsetsDispatchRunnable(this);
    }

    public RootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.systemWindowInsets = new Rect();
        this.insetsListeners = new ArrayList<>();
        this.layoutChangeListener = new RootFrameLayoutLayoutListener(this);
        this.propagateInsetsRunnable = new RootInsetsDispatchRunnable(this);
    }

    public RootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.systemWindowInsets = new Rect();
        this.insetsListeners = new ArrayList<>();
        this.layoutChangeListener = new RootFrameLayoutLayoutListener(this);
        this.propagateInsetsRunnable = new RootInsetsDispatchRunnable(this);
    }

    public final View.OnLayoutChangeListener getLayoutChangeListener() { return this.layoutChangeListener; }

    /**
     * Holds an empty Rect until the first fitSystemWindows call. After that it is the very Rect
     * passed in, not a copy.
     */
    public Rect systemWindowInsets;

    public final Rect getSystemWindowInsets() { return this.systemWindowInsets; }

    public final Runnable getPropagateSystemWindowInsets() { return this.propagateInsetsRunnable; }

    /**
     * Listeners are called in list order with the stored Rect, and returning false tells the
     * framework the insets were not consumed.
     */
    @Override
    public final boolean fitSystemWindows(Rect insets) {
        this.systemWindowInsets = insets;

        Iterator<SystemWindowInsetsListener> iterator = this.insetsListeners.iterator();

        while (iterator.hasNext()) {
            SystemWindowInsetsListener listener = iterator.next();
            listener.onSystemWindowInsetsChanged(this.systemWindowInsets);
        }

        return false;
    }

    /**
     * Registering only while attached keeps the listener from outliving the window. Attach adds it
     * before the base class runs, and detach removes it after.
     */
    @Override
    public final void onAttachedToWindow() {
        this.addOnLayoutChangeListener(this.layoutChangeListener);
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeOnLayoutChangeListener(this.layoutChangeListener);
    }

    // Multi-touch gestures are kept away from the children
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int pointerCount;

        // A null event counts as zero pointers and goes to the default handling.
        if (event != null) {
            pointerCount = event.getPointerCount();
        } else {
            pointerCount = 0;
        }

        // Example: when a second finger touches down the count becomes 2, so the gesture is taken
        // from the children, which then receive a cancel.
        if (pointerCount > 1) {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    public interface SystemWindowInsetsListener {
        void onSystemWindowInsetsChanged(Rect insets);
    }
}
