package app.async;

import android.view.MotionEvent;
import android.view.View;

import kotlin.d.a.c;
import kotlin.d.b.j;

public final class ClickCallbackTouchListener implements View.OnTouchListener {
    public final c callback;
    public final int index;
    public final View view;

    /**
     * Down is consumed so the up reaches this listener; the callback is optional and gets the view
     * and its index.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        j.a(event, "event");
        switch (event.getAction()) {
            case 0:
                break;
            case 1:
                c callback = this.callback;
                if (callback != null) {
                    callback.invoke(this.view, Integer.valueOf(this.index));
                }
                break;
            default:
                handled = false;
        }

        return handled;
    }

    public ClickCallbackTouchListener(View view, int index, c callback) {
        this.view = view;
        this.index = index;
        this.callback = callback;
    }
}
