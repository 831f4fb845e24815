/*
 * Deferred action that fades a target view to full opacity for a SlideAnimationFragment. The fade
 * waits 175 ms, then runs linearly for 175 ms.
 */
package app.ui.animation;

import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.animation.Interpolators;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowViewAction extends Lambda implements Function0 {
    public final View target;
    public final SlideAnimationFragment fragment;

    @Override
    public final Object invoke() {
        // The action may run after the fragment has been removed; in that case nothing is
        // animated.
        if (this.fragment.isAdded()) {
            // view.animate() returns the view's shared animator. Clearing the listener drops one
            // that an earlier animation may have left, so it does not fire again for this fade.
            ViewPropertyAnimator animator = this.target.animate()
                    .setStartDelay((long)175)
                    .setDuration((long)175)
                    .setInterpolator(Interpolators.LINEAR)
                    .alpha(1.0F)
                    .setListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later any leftover update listener is cleared as well.
                animator.setUpdateListener(null);
            }

            animator.start();
        }

        return Unit.INSTANCE;
    }

    public ShowViewAction(View target, SlideAnimationFragment fragment) {
        super(0);
        this.target = target;
        this.fragment = fragment;
    }
}
