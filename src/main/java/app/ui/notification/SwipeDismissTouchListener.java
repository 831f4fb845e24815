/*
 * Lets the user drag a view upward to dismiss it. A press starts a VelocityTracker; once the
 * movement is mostly upward and past the touch slop, the listener claims the gesture, cancels the
 * view's own handling and moves the view with the finger. On release, an upward fling or a drag
 * past half the view's height slides the view off the top and invokes onDismiss when that
 * animation ends; any other release snaps it back. Between gestures, the tracker, start point,
 * translation and swiping flag are reset.
 */
package app.ui.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.animation.Interpolators;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeDismissTouchListener implements View.OnTouchListener {
    /**
     * Platform maximum fling velocity in px/s; faster releases are not treated as flings.
     */
    public final int maxFlingVelocity;
    /**
     * Sixteen times the platform minimum fling velocity, so only fast flicks count as flings.
     */
    public final int minFlingVelocity;
    public final Function0<Unit> onDismiss;
    public boolean swiping;
    /**
     * Measured on the first touch, since the view may not be laid out at construction; it stays 0
     * and is measured again while the view has no height.
     */
    public int viewHeight;
    public VelocityTracker velocityTracker;
    public float startX;
    public float startY;
    public final int touchSlop;
    /**
     * Last upward drag distance (never positive), applied to the location of each incoming event.
     */
    public float translation;
    public final View view;

    @Override
    public final boolean onTouch(View touchedView, MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull(motionEvent, "motionEvent");
        // Shifts the event's location by the stored drag before any handling; the swipe math below
        // reads raw screen coordinates.
        motionEvent.offsetLocation(0.0f, this.translation);
        if (this.viewHeight == 0) {
            this.viewHeight = this.view.getHeight();
        }
        int actionMasked = motionEvent.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                this.startX = motionEvent.getRawX();
                this.startY = motionEvent.getRawY();
                VelocityTracker obtain = VelocityTracker.obtain();
                this.velocityTracker = obtain;
                if (obtain == null) {
                    Intrinsics.throwNpe();
                }
                obtain.addMovement(motionEvent);
                // Returning true on the press keeps the rest of the gesture coming to this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
                VelocityTracker tracker = this.velocityTracker;
                if (tracker == null) {
                    return false;
                }
                // Upward displacement only; downward movement clamps to 0.
                float min = Math.min(0.0f, motionEvent.getRawY() - this.startY);
                tracker.addMovement(motionEvent);
                // Velocities are in px per second.
                tracker.computeCurrentVelocity(1000);
                float yVelocity = tracker.getYVelocity();
                float ySpeed = Math.abs(yVelocity);
                float xSpeed = Math.abs(tracker.getXVelocity());
                if (this.swiping) {
                    boolean mightFling = true;
                    // A fling needs a vertical speed within the fling range that is greater than
                    // the horizontal speed.
                    if (ySpeed < ((float)this.minFlingVelocity) || ySpeed > ((float)this.maxFlingVelocity) || xSpeed >= ySpeed) {
                        mightFling = false;
                    }
                    if (mightFling && yVelocity < 0.0f) {
                        // An upward fling slides the rest of the way at the fling speed, so
                        // duration = remaining distance / speed; e.g. translationY -50, height
                        // 200, speed 3000 px/s gives 150/3000 s = 50 ms. This path returns before
                        // the state reset below.
                        this.view.animate().translationY(-this.viewHeight)
                                .setDuration((long)((Math.max(0.0f, this.view.getTranslationY() + ((float)this.viewHeight)) / ySpeed) * 1000.0f))
                                .setInterpolator(Interpolators.LINEAR).setListener(new FlingEndListener(this));
                        return true;
                    } else if (mightFling) {
                        // A downward fling returns the view to 0 at the fling speed, then falls
                        // through to the reset.
                        this.view.animate().translationY(0.0f)
                                .setDuration((long)((Math.abs(this.view.getTranslationY()) / ySpeed) * 1000.0f))
                                .setInterpolator(Interpolators.LINEAR).setListener(null);
                    } else if (min >= 0.0f || Math.abs(min) <= ((float)(this.viewHeight / 2))) {
                        this.view.animate().translationY(0.0f)
                                .setInterpolator(Interpolators.EASE_IN_OUT).setDuration(150L).setListener(null);
                    } else {
                        this.view.animate().translationY(-this.viewHeight).setDuration(150L)
                                .setInterpolator(Interpolators.EASE_IN_OUT).setListener(new SlideEndListener(this));
                        return true;
                    }
                }
                // The gesture is over: state is cleared so the next press starts fresh.
                tracker.recycle();
                this.velocityTracker = null;
                this.translation = 0.0f;
                this.startX = 0.0f;
                this.startY = 0.0f;
                this.swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(motionEvent);
                // dx only serves to require a mostly vertical drag, with |dx| under half of |dy|;
                // e.g. touchSlop 8 px, dy -20, dx 6: 6 < 10, so swiping starts.
                float dx = motionEvent.getRawX() - this.startX;
                float dy = Math.min(0.0f, motionEvent.getRawY() - this.startY);
                // An upward drag past the touch slop takes over the gesture and cancels the view's own handling.
                if (dy < ((float)(-this.touchSlop)) && Math.abs(dx) < Math.abs(dy) / 2.0f) {
                    this.swiping = true;
                    // Stops the parent from intercepting the remaining events of the gesture.
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // The ACTION_CANCEL copy keeps the pointer index bits of the original action.
                    cancelEvent.setAction(motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT | MotionEvent.ACTION_CANCEL);
                    this.view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (this.swiping) {
                    this.translation = dy;
                    // Offset by touchSlop so the view starts moving from 0 instead of jumping by
                    // the slop distance: dy -20 with slop 8 gives -12, and the result is never
                    // above 0.
                    this.view.setTranslationY(Math.min(0.0f, ((float)this.touchSlop) + dy));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                VelocityTracker cancelTracker = this.velocityTracker;
                if (cancelTracker == null) {
                    return false;
                }
                // A cancel snaps the view back and resets state, then falls through to return
                // false.
                this.view.animate().translationY(0.0f).setInterpolator(Interpolators.EASE_IN_OUT).setDuration(150L)
                        .setListener(null);
                cancelTracker.recycle();
                this.velocityTracker = null;
                this.translation = 0.0f;
                this.startX = 0.0f;
                this.startY = 0.0f;
                this.swiping = false;
            default:
                return false;
        }
    }

    public SwipeDismissTouchListener(View view, Function0<Unit> onDismiss) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");
        this.view = view;
        this.onDismiss = onDismiss;
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        Intrinsics.checkExpressionValueIsNotNull(vc, "vc");
        this.touchSlop = vc.getScaledTouchSlop();
        // The constants come from the view's context, so they scale with screen density.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public static final class SlideEndListener extends AnimatorListenerAdapter {
        public final SwipeDismissTouchListener owner;

        @Override
        public final void onAnimationEnd(Animator animation) {
            Intrinsics.checkParameterIsNotNull(animation, "animation");
            // Invoked when the half-height slide-out finishes.
            this.owner.onDismiss.invoke();
        }

        public SlideEndListener(SwipeDismissTouchListener handler) {
            this.owner = handler;
        }
    }

    public static final class FlingEndListener extends AnimatorListenerAdapter {
        public final SwipeDismissTouchListener owner;

        @Override
        public final void onAnimationEnd(Animator animation) {
            Intrinsics.checkParameterIsNotNull(animation, "animation");
            // Invoked when the upward fling animation finishes.
            this.owner.onDismiss.invoke();
        }

        public FlingEndListener(SwipeDismissTouchListener swipeDismissTouchListener) {
            this.owner = swipeDismissTouchListener;
        }
    }
}
