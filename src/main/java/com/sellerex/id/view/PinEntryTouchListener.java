/*
 * Sends every touch on the attached view to the PIN entry view's own touch handling and reports it
 * consumed, so the attached view's default handling never runs.
 */
package com.sellerex.id.view;

import android.view.MotionEvent;
import android.view.View;

public final class PinEntryTouchListener implements View.OnTouchListener {
    public final PinEntryView pinEntryView;
    public PinEntryTouchListener(PinEntryView pinEntryView) {
        this.pinEntryView = pinEntryView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.pinEntryView.onTouchEvent(motionEvent);
        return true;
    }
}
