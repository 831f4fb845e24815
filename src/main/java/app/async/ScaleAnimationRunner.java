/*
 * Springs a view's horizontal and vertical scale to 1 with two separate spring animations of equal
 * damping and stiffness, started back to back.
 */
package app.async;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleAnimationRunner implements Runnable {
    public final DelayedSpringEntryAction view;

    public ScaleAnimationRunner(DelayedSpringEntryAction delayedSpringEntryAction) {
        this.view = delayedSpringEntryAction;
    }

    @Override
    public final void run() {
        // The view comes from the DelayedSpringEntryAction held in this.view; animating toward 1
        // brings it to normal size from whatever scale it starts at.
        SpringAnimation springAnimation = new SpringAnimation(this.view.view, DynamicAnimation.SCALE_X, 1.0f);
        SpringForce spring = springAnimation.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(spring, "spring");
        // A damping ratio of 0.5 is below 1, so the scale overshoots 1 and bounces before
        // settling; stiffness 500 sets how fast.
        spring.setDampingRatio(0.5f);
        springAnimation.getSpring().setStiffness(500.0f);
        springAnimation.start();
        SpringAnimation springAnimationY = new SpringAnimation(this.view.view, DynamicAnimation.SCALE_Y, 1.0f);
        SpringForce springY = springAnimationY.getSpring();
        Intrinsics.checkExpressionValueIsNotNull(springY, "spring");
        springY.setDampingRatio(0.5f);
        springAnimationY.getSpring().setStiffness(500.0f);
        springAnimationY.start();
    }
}
