/*
 * Writes each animated Int into the held margin params as the top margin and reassigns them to the
 * placeholder, so every frame moves it.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.support.constraint.Placeholder
import android.view.ViewGroup

class MarginAnimationListener(
        val layoutParams: ViewGroup.MarginLayoutParams,
        val placeholder: Placeholder,
        head: HeadFragment,
        flag: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        layoutParams.topMargin = animation.animatedValue as Int
        placeholder.layoutParams = layoutParams
    }
}
