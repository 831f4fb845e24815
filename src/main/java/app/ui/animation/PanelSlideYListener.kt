/*
 * Moves the panel down by its own height times the animated value, so a value of 1 puts it one
 * full height below its place and 0 puts it in place. It also reapplies the root layout's system
 * window insets on every frame.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.view.RootFrameLayout

internal class PanelSlideYListener internal constructor(
        private val owner: PanelAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val panelView = this.owner.activity.findViewById<FrameLayout>(R.id.panel)
        val height = panelView.getHeight()
        // While the height is still 0, the panel's visibility is not changed, so a panel with no
        // size is never made visible.
        if (height > 0) {
            val panelView = this.owner.activity.findViewById<FrameLayout>(R.id.panel)
            panelView.setVisibility(View.VISIBLE)
        }
        this.owner.activity.findViewById<FrameLayout>(R.id.panel).setTranslationY(height.toFloat() * (animation.getAnimatedValue() as Float))
        val msgHandler = this.owner.activity.findViewById<RootFrameLayout>(R.id.root_layout)
        msgHandler.propagateSystemWindowInsets.run()
    }
}
