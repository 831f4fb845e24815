package app.ui.animation

import android.animation.ValueAnimator

/**
 * Forwards another animator's progress as alpha onto the state's target, using the state's
 * visibility flag.
 */
internal class ProgressForwarder internal constructor(
    private val progressAnimator: ValueAnimator,
    private val state: PaddingInsetState
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val target = this.state.target
        // The value is read from progressAnimator, not from the animation that fired the update.
        ProgressTarget.applyAlpha(target, this.progressAnimator.getAnimatedValue() as Float, this.state.visible)
    }
}
