/*
 * Calls MainActivity.updateHeadSize on a slide frame only when the panel height differs from the
 * last height stored. It then stores the new height. For example, heights of 800, 800 and 760 lead
 * to one call, on the third frame.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import kotlin.jvm.internal.Ref

internal class PanelHeightWatcher internal constructor(
        private val owner: PanelAnimator,
        private val oldHeight: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val panelView = this.owner.activity.findViewById<FrameLayout>(R.id.panel)
        val height = panelView.getHeight()
        if (oldHeight.element != height) {
            MainActivity.updateHeadSize(this.owner.activity)
        }
        oldHeight.element = height
    }
}
