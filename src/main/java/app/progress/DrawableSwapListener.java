/*
 * Copies each animated value into the layout's icon on every frame. When the animated value is not
 * a Drawable, it falls back to a fixed drawable instead.
 */
package app.progress;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableSwapListener implements ValueAnimator.AnimatorUpdateListener {
    public final Drawable fallback;
    public final LoadingIconLayout view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ImageView icon = this.view.icon;
        Intrinsics.checkExpressionValueIsNotNull(animator, "it");
        Object animatedValue = animator.getAnimatedValue();
        // A null or non-Drawable value becomes null here, which selects the fallback. If the
        // fallback is also null, the icon is cleared.
        Drawable animatedDrawable = animatedValue instanceof Drawable?(Drawable)animatedValue:null;
        Drawable shown = animatedDrawable;
        if(animatedDrawable == null) {
            shown = this.fallback;
        }

        icon.setImageDrawable(shown);
    }

    public DrawableSwapListener(Drawable fallback, LoadingIconLayout view) {
        this.fallback = fallback;
        this.view = view;
    }
}
