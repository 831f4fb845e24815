/*
 * Calls MainActivity.updateHeadSize on a slide frame only when the panel width differs from the
 * last width stored. It then stores the new width. For example, widths of 600, 580 and 580 lead to
 * one call, on the second frame.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import kotlin.jvm.internal.Ref

internal class PanelWidthWatcher internal constructor(
        private val owner: PanelAnimator,
        private val oldWidth: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val panelView = this.owner.activity.findViewById<FrameLayout>(R.id.panel)
        val width = panelView.getWidth()
        if (oldWidth.element != width) {
            MainActivity.updateHeadSize(this.owner.activity)
        }
        oldWidth.element = width
    }
}
