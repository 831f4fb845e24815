/*
 * Moves the panel sideways by its own width times the animated value, so a value of 1 puts it one
 * full width off its place and 0 puts it in place. It also reapplies the root layout's system
 * window insets on every frame.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.view.RootFrameLayout

internal class PanelSlideXListener internal constructor(
        private val owner: PanelAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val panelView = this.owner.activity.findViewById<FrameLayout>(R.id.panel)
        val width = panelView.getWidth()
        // A width of 0 means the panel has no size yet. Visibility is left as it is until the
        // width becomes positive.
        if (width > 0) {
            val panelView = this.owner.activity.findViewById<FrameLayout>(R.id.panel)
            panelView.setVisibility(View.VISIBLE)
        }
        this.owner.activity.findViewById<FrameLayout>(R.id.panel).setTranslationX(width.toFloat() * (animation.getAnimatedValue() as Float))
        val root = this.owner.activity.findViewById<RootFrameLayout>(R.id.root_layout)
        root.propagateSystemWindowInsets.run()
    }
}
