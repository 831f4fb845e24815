/*
 * Feeds each touch on the WebView to the GestureDetector that GestureSetupRunnable built.
 */
package com.sellerex.titan;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener
implements View.OnTouchListener {
    final GestureSetupRunnable setup;
    final GestureDetector detector;

    GestureTouchListener(GestureSetupRunnable setupRunnable, GestureDetector gestureDetector) {
        this.setup = setupRunnable;
        this.detector = gestureDetector;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result is returned, so a touch it consumes skips the WebView's own touch
        // handling.
        return this.detector.onTouchEvent(motionEvent);
    }
}
