/*
 * Combines swipe-to-dismiss with tap detection on one view. Every event first goes to a
 * SwipeDismissTouchListener built for the same view, and a release close to the press then invokes
 * onClick.
 */
package app.ui.notification;

import android.view.MotionEvent;
import android.view.View;

import app.core.UiHelpersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TouchClickListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public final Function1<View, Unit> onClick;
    public final SwipeDismissTouchListener swipeHandler;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event != null) {
            // The swipe handler runs first, so it sees every event, including a release that is
            // then reported as a click.
            boolean handled = this.swipeHandler.onTouch(view, event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    return handled;
                case MotionEvent.ACTION_UP:
                    // A release within 10dp of the press counts as a click.
                    float dx = event.getX() - this.downX;
                    float dy = event.getY() - this.downY;
                    // Squared distances are compared, so no square root is needed; e.g. with
                    // dpToPx(10) = 20 px, a move of (12, 15) gives 369 ≤ 400, a click.
                    if ((dx * dx) + (dy * dy) <= UiHelpersKt.dpToPx(10) * UiHelpersKt.dpToPx(10)) {
                        this.onClick.invoke(view);
                        return true;
                    }
                    break;
            }
            return handled;
        }
        return false;
    }

    public TouchClickListener(View view, Function0<Unit> onDismiss, Function1<? super View, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        // onDismiss is not kept here; only the swipe handler uses it.
        this.onClick = (Function1<View, Unit>) onClick;
        this.swipeHandler = new SwipeDismissTouchListener(view, onDismiss);
    }
}
