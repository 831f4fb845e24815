/*
 * Forwards each animation frame to ExpandableFrameLayout.interpolateViews, so the animator must
 * produce Float values.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator

class ExpandableFrameLayoutAnimatorListener(private val layout: ExpandableFrameLayout) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        layout.interpolateViews((animation.animatedValue as Float))
    }
}
