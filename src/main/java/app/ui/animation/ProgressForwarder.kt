/*
 * On each frame, passes the given progress animator's float value and the state's bringToFront
 * flag to the state fragment's setViewsAlpha.
 */
package app.ui.animation

import android.animation.ValueAnimator

internal class ProgressForwarder internal constructor(
    private val progressAnimator: ValueAnimator,
    private val state: RevealAnimationAction
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        this.state.fragment.setViewsAlpha(this.progressAnimator.getAnimatedValue() as Float, this.state.bringToFront)
    }
}
