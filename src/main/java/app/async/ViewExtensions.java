/*
 * Static view helpers for padding, margins, scrolling, touch feedback, entry animation and inner
 * shadow backgrounds. Per-view inset padding state is kept in a weak map, and setInsetUpdater
 * keeps that map and the view's attach listeners in step. Scroll helpers post the runnables in
 * this package, so that measurements happen after pending layout. Touch feedback installs
 * PressFeedbackTouchListener and AccessibilityEventDelegate, and animateSpringEntry waits for
 * layout through afterLaidOut.
 */
package app.async;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import app.core.UiHelpersKt;
import app.shadow.ShadowRenderer;

import com.sellerex.id.view.RootFrameLayout;

import java.util.WeakHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class ViewExtensions {
    /**
     * Computed once on first use and reused by each call to getInnerShadowLayerType.
     */
    public static final Lazy<Integer> innerShadowLayerTypeLazy = LazyKt.lazy(InnerShadowTypeProvider.INSTANCE);
    /**
     * One updater per view; weak keys let views that are no longer used be collected with their
     * updater.
     */
    public static final WeakHashMap<View, RootAttachListener> insetUpdaters = new WeakHashMap<>();

    /**
     * Coordinates are local to the view, and the bounds are widened by the slop on all sides:
     * width 100 and slop 8 accept x from -8 up to, but not including, 108.
     */
    public static boolean isWithinTouchBounds(View view, MotionEvent event, int touchSlop) {
        float x = event.getX();
        float y = event.getY();
        float minimum = -touchSlop;
        return x >= minimum && y >= minimum && x < view.getRight() - view.getLeft() + touchSlop
                && y < view.getBottom() - view.getTop() + touchSlop;
    }

    /**
     * When a padding inset state is installed, the value is only stored in it and the view's
     * padding is left as is; otherwise it is applied right away.
     */
    public static void setOriginalPaddingTop(View view, int paddingTop) {
        RootAttachListener updater = insetUpdaters.get(view);
        PaddingInsetState state = updater instanceof PaddingInsetState ? (PaddingInsetState) updater : null;
        if (state != null) {
            state.paddingTop = paddingTop;
        } else {
            setPaddingIfChanged(view, view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Prefers the stored value of a padding inset state; falls back to the current padding when
     * there is no state or its value is null.
     */
    public static int getOriginalPaddingTop(View view) {
        RootAttachListener updater = insetUpdaters.get(view);
        PaddingInsetState state = updater instanceof PaddingInsetState ? (PaddingInsetState) updater : null;
        if (state != null) {
            Integer paddingTop = state.paddingTop;
            if (paddingTop != null) {
                return paddingTop;
            }
        }
        return view.getPaddingTop();
    }

    /**
     * Searches strict ancestors only, never the view itself; an id of zero or less, or reaching a
     * parent that is not a View, gives null.
     */
    public static View findAncestorWithId(View view, int id) {
        if (id > 0) {
            View current = view;
            do {
                ViewParent parent = current.getParent();
                if (!(parent instanceof View)) {
                    return null;
                }
                current = (View) parent;
            } while (current.getId() != id);
            return current;
        }
        return null;
    }

    /**
     * Calls setPadding only when at least one of the four edges differs from the current padding.
     */
    public static void setPaddingIfChanged(View view, int left, int top, int right, int bottom) {
        if (left != view.getPaddingLeft()
                || top != view.getPaddingTop()
                || right != view.getPaddingRight()
                || bottom != view.getPaddingBottom()) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * The layer type is set for every view, but only a ColorDrawable background is replaced, by a
     * shadow drawable in its color; other backgrounds stay. Offsets, radius and minimum size are
     * scaled from dp by the density (4dp at density 2 is 8px), while strength is passed unscaled.
     */
    public static void setupBackgroundInnerShadow(View view, float xOffsetDp, float yOffsetDp, float radiusDp, float strength, float minSizeDp) {

        view.setLayerType(getInnerShadowLayerType(view), null);

        Drawable oldBackground = view.getBackground();
        if (oldBackground instanceof ColorDrawable) {
            int color = ((ColorDrawable) oldBackground).getColor();
            Resources resources = view.getResources();
            float density = UiHelpersKt.getDensity();
            Drawable shadowDrawable = ShadowRenderer.INSTANCE.createShadowDrawable(
                    resources,
                    color,
                    xOffsetDp * density,
                    yOffsetDp * density,
                    radiusDp * density,
                    strength,
                    minSizeDp * density
            );
            ViewCompat.setBackground(view, shadowDrawable);
        }
    }

    /**
     * Uses the direction-aware end padding from API 17 onward; earlier versions have no relative
     * padding, so right is used.
     */
    public static int getEndPadding(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? view.getPaddingEnd() : view.getPaddingRight();
    }

    /**
     * Only works when the scroll view's context is an Activity itself; a wrapped context or no
     * focused view means nothing is posted.
     */
    public static void scrollFocusedIntoView(NestedScrollView scrollView, int offset) {

        Context context = scrollView.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;

        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                // Posting defers the measurement until after pending layout, for example after a
                // keyboard resize.
                scrollView.post(new NestedScrollViewFocusRunnable(focusedView, scrollView, offset));
            }
        }
    }

    /**
     * Posts NestedScrollViewSmoothScrollRunnable with an offset equal to how far the scroll view
     * reaches into the bottom system inset. Before Android P it is clamped between zero and that
     * inset; from P onward it is always zero.
     */
    public static void smoothScrollToKeepVisible(NestedScrollView scrollView, View view) {

        // Before Android P, leave room for the part of the bottom system inset that covers the scroll view
        int availableBottomOverlayPadding = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            RootFrameLayout frameLayout = getFrameLayout(scrollView);
            if (frameLayout != null) {
                Rect rootFrameOnScreen = getFrameOnScreen(frameLayout);
                // How far the scroll view's screen bottom extends below the top of the inset area;
                // e.g. root bottom 2000 with inset 100 and scroll bottom 1950 gives 50.
                int spaceToWorkWithOnScreen = getFrameOnScreen(scrollView).bottom
                        - (rootFrameOnScreen.bottom - frameLayout.getSystemWindowInsets().bottom);
                int overlayPadding = frameLayout.getSystemWindowInsets().bottom;
                // A negative value (scroll view ending above the inset) leaves 0; values above the
                // inset, e.g. 150 with inset 100, are capped at 100.
                if (spaceToWorkWithOnScreen >= 0) {
                    availableBottomOverlayPadding = spaceToWorkWithOnScreen > overlayPadding ? overlayPadding : spaceToWorkWithOnScreen;
                }
            }
        }

        scrollView.post(new NestedScrollViewSmoothScrollRunnable(scrollView, view, availableBottomOverlayPadding));
    }

    /**
     * Passes an alpha of 0.5 or 1.0 together with the current text color.
     */
    public static void setDimmed(AppCompatButton button, boolean dimmed) {
        button.setTextColor(UiHelpersKt.withAlpha(button.getCurrentTextColor(), dimmed ? 0.5f : 1.0f));
    }

    /**
     * A negative argument skips that part; otherwise the call replaces any existing accessibility
     * delegate or touch listener of the view.
     */
    public static void setTouchFeedback(View view, int feedbackMode, int speakWhenClicked) {
        if (speakWhenClicked >= 0) {
            view.setAccessibilityDelegate(new AccessibilityEventDelegate(speakWhenClicked));
        }
        if (feedbackMode >= 0) {
            // A fresh flag per call, shared only with the one listener created here.
            Ref.BooleanRef pressed = new Ref.BooleanRef();
            pressed.element = false;
            ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
            // The platform touch slop, scaled for the display, becomes the margin the listener
            // allows outside the view.
            int touchSlop = configuration.getScaledTouchSlop();
            view.setOnTouchListener(new PressFeedbackTouchListener(pressed, feedbackMode, touchSlop));
        }
    }

    /**
     * Builds the state from edges, includeOriginal and extra, and reinstalls only when the current
     * updater is not equal to it.
     */
    public static void setPaddingInsetUpdater(View view, int edges, boolean includeOriginal, int extra) {
        PaddingInsetState state = new PaddingInsetState(edges, includeOriginal, extra);
        RootAttachListener current = insetUpdaters.get(view);
        if (current != null && current.equals(state)) {
            return;
        }
        setInsetUpdater(view, state);
    }

    /**
     * The scale is set to zero at once, so the view stays invisible until the delayed action runs
     * after the first layout.
     */
    public static void animateSpringEntry(View view, long delay) {
        view.setScaleY(0.0f);
        view.setScaleX(0.0f);
        afterLaidOut(view, new DelayedSpringEntryAction(view, delay));
    }

    /**
     * Swaps the view's updater in the map and among its attach listeners. When the view is already
     * attached, the old updater gets a detach callback and the new one an immediate attach
     * callback. These calls are made by hand because attach listeners only fire on later changes.
     */
    public static void setInsetUpdater(View view, RootAttachListener updater) {
        boolean attachedToWindow = ViewCompat.isAttachedToWindow(view);
        // Removing the old updater first means a view never has two registered updaters at the
        // same time.
        RootAttachListener previous = insetUpdaters.remove(view);
        if (previous != null) {
            view.removeOnAttachStateChangeListener(previous);
            if (attachedToWindow) {
                previous.onViewDetachedFromWindow(view);
            }
        }
        insetUpdaters.put(view, updater);
        view.addOnAttachStateChangeListener(updater);
        if (attachedToWindow) {
            updater.onViewAttachedToWindow(view);
        }
    }

    /**
     * Runs the block at once if the view has been laid out; otherwise it runs once, posted after
     * the view's first layout change.
     */
    public static void afterLaidOut(View view, Function0<Unit> block) {
        if (ViewCompat.isLaidOut(view)) {
            block.invoke();
        } else {
            view.addOnLayoutChangeListener(new AfterLaidOutListener(view, block));
        }
    }

    public static void scrollFocusedIntoView(ScrollView scrollView, int offset) {

        Context context = scrollView.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;

        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                scrollView.post(new ScrollViewFocusRunnable(focusedView, scrollView, offset));
            }
        }
    }

    public static void smoothScrollToKeepVisible(ScrollView scrollView, View view) {

        // Before Android P, leave room for the part of the bottom system inset that covers the scroll view
        int availableBottomOverlayPadding = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            RootFrameLayout frameLayout = getFrameLayout(scrollView);
            if (frameLayout != null) {
                Rect rootFrameOnScreen = getFrameOnScreen(frameLayout);
                int spaceToWorkWithOnScreen = getFrameOnScreen(scrollView).bottom
                        - (rootFrameOnScreen.bottom - frameLayout.getSystemWindowInsets().bottom);
                int overlayPadding = frameLayout.getSystemWindowInsets().bottom;
                if (spaceToWorkWithOnScreen >= 0) {
                    availableBottomOverlayPadding = spaceToWorkWithOnScreen > overlayPadding ? overlayPadding : spaceToWorkWithOnScreen;
                }
            }
        }

        scrollView.post(new ScrollViewSmoothScrollRunnable(scrollView, view, availableBottomOverlayPadding));
    }

    /**
     * Screen-coordinate rectangle of the view's current size; used above to compare the scroll
     * view with the root frame.
     */
    public static Rect getFrameOnScreen(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    /**
     * Sets the physical side that is the end for the current direction (left in RTL, right
     * otherwise), plus the relative end margin on API 17+. The call does nothing when the params
     * are not margin params, and it does not request layout.
     */
    public static void setEndMargin(View view, int endMargin) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        if (params != null) {
            if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                params.leftMargin = endMargin;
            } else {
                params.rightMargin = endMargin;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.setMarginEnd(endMargin);
            }
        }
    }

    /**
     * The view argument does not affect the result; the lazily computed value is the same for
     * every view.
     */
    public static int getInnerShadowLayerType(View view) {
        return innerShadowLayerTypeLazy.getValue().intValue();
    }

    /**
     * Keeps the other three edges; from API 17 the value becomes the end padding, earlier the
     * right padding.
     */
    public static void setEndPadding(View view, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), value, view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), value, view.getPaddingBottom());
        }
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
    }

    /**
     * Returns the nearest RootFrameLayout ancestor, or null when the chain ends at a parent that
     * is not a View; the view itself is not checked.
     */
    public static RootFrameLayout getFrameLayout(View view) {
        View current = view;
        while (true) {
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            if (parent instanceof RootFrameLayout) {
                return (RootFrameLayout) parent;
            }
            current = (View) parent;
        }
    }

    /**
     * Measures and lays out the view again at once, at its current measured size and position,
     * without waiting for a layout pass, so its children are placed again inside unchanged bounds.
     */
    public static <T extends View> void relayout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
