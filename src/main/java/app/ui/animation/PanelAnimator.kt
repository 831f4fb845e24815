/*
 * Shows the panel when invoked. It fades the view with the dimmer id from alpha 0 to 1 and slides
 * the panel in, then plays all of these animators together in one AnimatorSet. Portrait screens
 * that are not isSortOfATablet slide vertically through PanelSlideYListener. If the current
 * back-stack entry is persistent, HeadBodyResizeListener also grows the head; otherwise
 * PanelHeightWatcher refreshes the head size. All other screens slide horizontally through
 * PanelSlideXListener, and phone landscape adds PanelWidthWatcher. Every listener reaches the
 * views through this object's activity field.
 */
package app.ui.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import app.animation.Interpolators
import app.async.ViewExtensions
import app.core.isLandscape
import app.core.isPhoneLandscape
import app.core.isSortOfATablet
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout
import kotlin.jvm.internal.Ref

internal class PanelAnimator(
    internal val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // Alpha is set to 0 before the view becomes visible, so the dimmer cannot draw at an older
        // alpha before the fade's first frame.
        activity.findViewById<View>(R.id.dimmer).alpha = 0.0f
        activity.findViewById<View>(R.id.dimmer).setVisibility(View.VISIBLE)
        val resources = activity.resources
        // Portrait phones slide the panel up from the bottom, everything else slides it in from the side
        if (!resources.isLandscape && !resources.isSortOfATablet) {
            activity.getHeadBackground2().setCornerRadius(MainActivity.computeShadowWidth(activity))
            val layout = activity.findViewById<FrameLayout>(R.id.panel)
            ViewExtensions.getMarginLayoutParams(layout)?.topMargin = activity.topOffset
            activity.findViewById<FrameLayout>(R.id.panel).requestLayout()
            val dimmerAnimator = ObjectAnimator.ofFloat(activity.findViewById<View>(R.id.dimmer), "alpha", 0.0f, 1.0f)
            dimmerAnimator.setDuration(300L)
            // The value runs from 1 to 0, and PanelSlideYListener multiplies it by the panel
            // height. For a panel 800 tall, the translation moves from 800 to 0, so the panel ends
            // in its laid-out place.
            val slideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
            slideAnimator.setDuration(500L)
            slideAnimator.setInterpolator(Interpolators.EASE_IN_OUT_SHARP)
            slideAnimator.addUpdateListener(PanelSlideYListener(this))
            val entry = MainActivity.getBackStack(activity).currentEntry
            val headAnimator: ValueAnimator?
            if (entry != null && entry.isPersistent()) {
                val head = activity.findViewById<FrameLayout>(R.id.head)
                val layoutParams = head.getLayoutParams()
                // The head starts at the panel height. This matches fraction 0 of
                // HeadBodyResizeListener, which interpolates from the panel height.
                layoutParams.height = activity.findViewById<FrameLayout>(R.id.panel).getHeight()
                activity.findViewById<FrameLayout>(R.id.head).requestLayout()
                // Grows the head from the panel height towards the body height
                val resizeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                // With the delay, the resize runs from 150 to 650 ms. This overlaps the 500 ms
                // slide, so the whole set lasts 650 ms.
                resizeAnimator.setStartDelay(150L)
                resizeAnimator.setDuration(500L)
                resizeAnimator.setInterpolator(Interpolators.EASE_IN_OUT_SHARP)
                resizeAnimator.addUpdateListener(HeadBodyResizeListener(resizeAnimator, this))
                headAnimator = resizeAnimator
            } else {
                MainActivity.updateHeadSize(activity)
                // The IntRef holds the last height the watcher saw. It is seeded with the current
                // height, so a frame only triggers a refresh when the height has changed since
                // this point.
                val oldHeight = Ref.IntRef()
                oldHeight.element = activity.findViewById<FrameLayout>(R.id.panel).getHeight()
                slideAnimator.addUpdateListener(PanelHeightWatcher(this, oldHeight))
                headAnimator = null
            }
            val set = AnimatorSet()
            // listOfNotNull drops the head animator when it is null. The 300 ms fade finishes
            // before the 500 ms slide.
            set.playTogether(listOfNotNull(slideAnimator, dimmerAnimator, headAnimator))
            set.start()
        } else {
            val panel = activity.findViewById<FrameLayout>(R.id.panel)
            ViewExtensions.getMarginLayoutParams(panel)?.leftMargin = activity.getLeftOffset()
            val callback = MainActivity.getBackStack(activity).currentEntry
            // Only on an isSortOfATablet screen with a transparent current entry does the panel
            // widen to the root layout's width.
            if (resources.isSortOfATablet && callback != null && callback.isTransparent()) {
                activity.findViewById<FrameLayout>(R.id.panel).getLayoutParams().width = activity.findViewById<RootFrameLayout>(R.id.root_layout).getWidth()
            }
            activity.findViewById<FrameLayout>(R.id.panel).requestLayout()
            val dimmerAnimator = ObjectAnimator.ofFloat(activity.findViewById<View>(R.id.dimmer), "alpha", 0.0f, 1.0f)
            dimmerAnimator.setDuration(500L)
            // The value runs from 1 to 0, as in the vertical case, but PanelSlideXListener
            // multiplies it by the panel width instead.
            val slideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
            slideAnimator.setDuration(500L)
            slideAnimator.setInterpolator(Interpolators.EASE_IN_OUT)
            slideAnimator.addUpdateListener(PanelSlideXListener(this))
            // Both branches update the head size once. Only phone landscape also keeps updating it
            // while the panel width changes.
            if (isPhoneLandscape(resources)) {
                MainActivity.updateHeadSize(activity)
                val oldWidth = Ref.IntRef()
                oldWidth.element = activity.findViewById<FrameLayout>(R.id.panel).getWidth()
                slideAnimator.addUpdateListener(PanelWidthWatcher(this, oldWidth))
            } else {
                MainActivity.updateHeadSize(activity)
            }
            val set = AnimatorSet()
            set.playTogether(slideAnimator, dimmerAnimator)
            set.start()
        }
    }
}
