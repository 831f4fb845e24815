/*
 * Touch listener that reports a release on a view, with that view and a fixed index, to an
 * optional two-argument callback.
 */
package app.async;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ClickCallbackTouchListener implements View.OnTouchListener {
    public final Function2 callback;
    public final int index;
    public final View view;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        switch (event.getAction()) {
            // Returning true for ACTION_DOWN claims the gesture, so its ACTION_UP is delivered
            // here.
            case MotionEvent.ACTION_DOWN:
                break;
            // Fires on any release, even one after the finger slid off the view. With a null
            // callback, the event is still consumed.
            case MotionEvent.ACTION_UP:
                Function2 callback = this.callback;
                if (callback != null) {
                    callback.invoke(this.view, Integer.valueOf(this.index));
                }
                break;
            // Moves, cancels and all other actions return false and are left to the view.
            default:
                handled = false;
        }

        return handled;
    }

    public ClickCallbackTouchListener(View view, int index, Function2 callback) {
        this.view = view;
        this.index = index;
        this.callback = callback;
    }
}
