/*
 * Turns a completed touch on a view into a callback that receives that view and its position.
 */
package app.profile.valvolor;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TouchActionListener implements View.OnTouchListener {
    public final View view;
    public final int position;
    public final Function2<? super View, ? super Integer, Unit> callback;

    public TouchActionListener(View view, int position, Function2<? super View, ? super Integer, Unit> callback) {
        this.view = view;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean handled;
        // In MotionEvent, action 0 is down and 1 is up. Returning true for down keeps the rest of
        // the gesture, including the up, coming to this listener. The callback runs only on up, is
        // skipped when null, and every other action returns false.
        if (action != 1) {
            handled = action == 0;
        } else {
            handled = true;
            if (this.callback != null) {
                this.callback.invoke(this.view, this.position);
            }
        }
        return handled;
    }
}
