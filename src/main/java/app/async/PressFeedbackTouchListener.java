/*
 * Gives a view press feedback while a touch is in progress, either by shrinking it or by fading
 * it. On down, the view is shrunk to 95% scale or faded to half alpha. It returns to normal on up
 * or cancel, or as soon as a move goes farther than the touch slop outside its bounds. The shared
 * pressed flag makes sure that a move only restores the view once. Returning false leaves the
 * touch to the view's own handling, so clicks still happen.
 */
package app.async;

import android.view.MotionEvent;
import android.view.View;

import app.animation.Interpolators;

import kotlin.jvm.internal.Ref;

public final class PressFeedbackTouchListener implements View.OnTouchListener {
    private static final int PRESS_FEEDBACK_SCALE = 0;
    private static final int PRESS_FEEDBACK_FADE = 1;

    /**
     * Flag shared with the installer; set on down and cleared on release or on leaving the bounds.
     */
    private final Ref.BooleanRef pressed;
    /**
     * Any mode other than the two constants still updates the pressed flag but runs no animation.
     */
    private final int feedbackMode;
    /**
     * Extra margin in pixels around the view before a move counts as leaving it.
     */
    private final int touchSlop;

    public PressFeedbackTouchListener(Ref.BooleanRef pressed, int feedbackMode, int touchSlop) {
        this.pressed = pressed;
        this.feedbackMode = feedbackMode;
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the four listed actions are handled; any other action value, such as a second
        // pointer, falls through unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed.element = true;
                switch (feedbackMode) {
                    case PRESS_FEEDBACK_SCALE:
                        v.animate().scaleX(0.95f).scaleY(0.95f).setInterpolator(Interpolators.SMOOTH_OUT).setDuration(180L).start();
                        break;
                    case PRESS_FEEDBACK_FADE:
                        v.animate().alpha(0.5f).setInterpolator(Interpolators.DECELERATE).setDuration(100L).start();
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Checking the pressed flag first means that later moves outside the view, after
                // the first one, start no further animations.
                if (pressed.element && !ViewExtensions.isWithinTouchBounds(v, event, touchSlop)) {
                    pressed.element = false;
                    switch (feedbackMode) {
                        case PRESS_FEEDBACK_SCALE:
                            // The scale returns quicker and with overshoot (120ms) than it shrank
                            // (180ms).
                            v.animate().scaleX(1f).scaleY(1f).setInterpolator(Interpolators.BOUNCE_OVERSHOOT).setDuration(120L).start();
                            break;
                        case PRESS_FEEDBACK_FADE:
                            v.animate().alpha(1f).setInterpolator(Interpolators.DECELERATE).setDuration(100L).start();
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed.element = false;
                switch (feedbackMode) {
                    case PRESS_FEEDBACK_SCALE:
                        v.animate().scaleX(1f).scaleY(1f).setInterpolator(Interpolators.BOUNCE_OVERSHOOT).setDuration(120L).start();
                        break;
                    case PRESS_FEEDBACK_FADE:
                        v.animate().alpha(1f).setInterpolator(Interpolators.DECELERATE).setDuration(100L).start();
                        break;
                }
                break;
        }
        // Never consumes the event, so click and long click detection still happen.
        return false;
    }
}
