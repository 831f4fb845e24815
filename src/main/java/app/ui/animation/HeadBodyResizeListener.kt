/*
 * Grows the head view's height on each frame of the animator it is given, starting from the
 * panel's current height and moving towards the body height. It shrinks the body's bottom margin
 * by the same amount that it grows the head.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.widget.FrameLayout
import app.async.ViewExtensions
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import kotlin.math.roundToInt

internal class HeadBodyResizeListener internal constructor(
        private val animator: ValueAnimator,
        private val owner: PanelAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // If the body height is null, the whole frame is skipped and nothing changes.
        val bodyHeight = MainActivity.getBodyHeight(this.owner.activity)
        if (bodyHeight != null) {
            val targetHeight = bodyHeight.toInt()
            val panelView = this.owner.activity.findViewById<FrameLayout>(R.id.panel)
            val panelHeight = panelView.getHeight()
            // The start point is the panel height read on this frame. For example, a panel of 400,
            // a target of 1000 and a fraction of 0.5 give 400 + 600 * 0.5 = 700.
            val newHeight =
                    (panelHeight + (targetHeight - panelHeight) * (animator.getAnimatedValue() as Float)).roundToInt()
            val headView = this.owner.activity.findViewById<FrameLayout>(R.id.head)
            headView.getLayoutParams().height = newHeight
            this.owner.activity.findViewById<FrameLayout>(R.id.head).requestLayout()
            val bodyView = this.owner.activity.findViewById<FrameLayout>(R.id.body)
            // The margin is the target minus the head height, so the two always add up to the
            // target. In the example above the margin is 300. At a fraction of 1 the margin
            // reaches 0.
            ViewExtensions.getMarginLayoutParams(bodyView)?.bottomMargin = targetHeight - newHeight
            this.owner.activity.findViewById<FrameLayout>(R.id.body).requestLayout()
        }
    }
}
