/*
 * Runs enter and exit animations for a screen and ties a toolbar's vertical offset and some views'
 * alpha to the scroll position of its scroll view or recycler view. An enter animation requested
 * before the view exists is parked in pendingAnimation and played in onViewCreated. Exit
 * animations report their end or cancellation through a Kovenant promise. Scroll events go to
 * scrollToolbar, which clamps the toolbar offset and derives content alpha through
 * toScrollFraction, while animateToolbarIn eases the toolbar back to zero. Subclasses supply the
 * toolbar, buttons, scroll containers, alpha targets and scroll range by overriding the open
 * getters, which default to null, empty or 1.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import app.animation.Interpolators
import app.async.ViewExtensions
import app.core.estimatedScrollY
import app.core.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlin.math.min
import kotlin.math.roundToInt
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

/**
 * Abstract base for screen fragments; toolbarTranslationY and contentAlpha are shared state read
 * and written by scroll handling, the toolbar animator and state saving.
 */
abstract class SlideAnimationFragment : Fragment() {
    private var toolbarTranslationY : Float = 0f
    private var toolbarAnimator : ValueAnimator? = null
    private var contentAlpha : Float = 1f
    /**
     * Enter animation and animated flag requested while no view existed; NONE to true means
     * nothing is waiting.
     */
    private var pendingAnimation: Pair<ScreenAnimation, Boolean> = ScreenAnimation.NONE to true

    enum class ScreenAnimation {
        NONE,
        SLIDE_IN,
        FADE_IN,
        ENTER, PAGE_CHANGED
    }

    enum class ExitAnimation {
        SLIDE_OUT,
        FADE_OUT,
        EXIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBackButton()?.apply {
            // The back button shows only when more than one entry is on the back stack; a missing
            // activity or stack counts as zero, which hides it.
            val stackCount = mainActivity?.backStack?.stack?.size ?: 0
            visibility = if (stackCount > 1) View.VISIBLE else View.INVISIBLE
        }
        getBackButton()?.setOnClickListener(::handleBackAction)
        getCloseButton()?.setOnClickListener(::handleCloseAction)
        // Starts transparent so the enter animation can reveal it; applyAnimation sets alpha
        // straight to 1 for every case it does not animate.
        view.alpha = 0f

        pendingAnimation.let {
            applyAnimation(view, it.first, it.second)
        }
        // Reset so a later view recreation does not replay the same animation.
        pendingAnimation = ScreenAnimation.NONE to true

        // Attaches the scroll listeners without the toolbar slide-in that a back transition would
        // run.
        scrollViewChanged(false)
    }

    open fun applyAnimation(view: View, screenAnimation : ScreenAnimation, animated: Boolean) {
        when (screenAnimation) {
            // Both actions wait until the view has been laid out; the animated flag only picks
            // which action runs.
            ScreenAnimation.SLIDE_IN -> if (animated) ViewExtensions.afterLaidOut(view, ShowPanelAction(view, this)) else ViewExtensions.afterLaidOut(view, ViewSlideInAction(view, this))
            ScreenAnimation.FADE_IN -> ViewExtensions.afterLaidOut(view, ShowViewAction(view, this))
            else -> view.alpha = 1f
        }
    }

    /**
     * Applies at once when the view exists; otherwise stores the request for onViewCreated,
     * replacing any earlier one.
     */
    fun applyOrDefer(screenAnimation: ScreenAnimation, animated : Boolean) {
        val view = this.view
        if (view != null) {
            applyAnimation(view, screenAnimation, animated)
        } else {
            pendingAnimation = screenAnimation to animated
        }
    }

    /**
     * The promise is rejected with AnimationCancelledException when the fragment has no view;
     * otherwise the listeners set in runExitAnimation receive the deferred.
     */
    fun startExitAnimation(exitAnimation: ExitAnimation, animated: Boolean): Promise<Boolean, Exception> {
        val deferredCancel = deferred<Boolean, Exception>()
        val view = view
        if (view != null) {
            runExitAnimation(view, exitAnimation, animated, deferredCancel)
        } else {
            deferredCancel.reject(AnimationCancelledException())
        }

        return deferredCancel.promise
    }

    class AnimationCancelledException : Exception()

    open fun runExitAnimation(view: View, exitAnimation: ExitAnimation, animated: Boolean, deferredCancel: Deferred<Boolean, Exception>) {
        when (exitAnimation) {
            ExitAnimation.SLIDE_OUT -> {
                val isLayoutRTL = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL

                if (animated) {
                    // The animated slide-out moves the view half its width toward the start side:
                    // for a 1080 px wide view the target translationX is -540 in left-to-right
                    // layout and +540 in right-to-left.
                    view.animate()
                            .setStartDelay(0)
                            .setDuration(350)
                            .setInterpolator(Interpolators.EASE_IN_OUT)
                            .translationX((if (isLayoutRTL) -1f else 1f) * -0.5f * view.width)
                            .setListener(PromiseAnimationListener(deferredCancel))
                            .apply {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // Clears an update listener that an earlier run may have left
                                    // on the ViewPropertyAnimator, which View.animate() reuses for
                                    // the same view.
                                    setUpdateListener(null)
                                }
                                start()
                            }
                } else {
                    // This path still animates: the dimmer is shown, raised and faded from full
                    // opacity to 0 over 350 ms while the view slides out.
                    mainActivity?.findViewById<View>(R.id.body_dimmer)?.apply {
                        visibility = View.VISIBLE
                        bringToFront()
                        if (alpha == 0f) {
                            alpha = 1.0f
                        }
                        animate()
                                .setStartDelay(0)
                                .setDuration(350)
                                .setInterpolator(Interpolators.EASE_IN_OUT)
                                .alpha(0.0f)
                    }

                    view.bringToFront()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view.elevation == 0f) {
                        // A flat view is lifted to elevation 8 so it draws above its neighbours
                        // while sliding; a nonzero elevation is kept as it is.
                        view.elevation = 2f * 4f
                    }

                    // Moves the view a full width toward the end side, for example translationX
                    // +1080 for a 1080 px view in left-to-right layout, with ShowCompleteListener
                    // holding the deferred.
                    view.animate()
                            .setStartDelay(0)
                            .setDuration(350)
                            .setInterpolator(Interpolators.EASE_IN_OUT)
                            .translationX((if (isLayoutRTL) -1f else 1f) * view.width)
                            .setListener(ShowCompleteListener(view, this, deferredCancel))
                            .apply {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    setUpdateListener(ElevationAnimatorListener(view))
                                }
                                start()
                            }
                }
            }
            ExitAnimation.FADE_OUT -> {
                // Fades to transparent in 175 ms, half the slide duration, with linear timing.
                view.animate()
                        .setStartDelay(0)
                        .setDuration(175)
                        .setInterpolator(Interpolators.LINEAR)
                        .alpha(0f)
                        .setListener(DeferredCancelListener(deferredCancel))
                        .apply {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                setUpdateListener(null)
                            }
                            start()
                        }
            }
            ExitAnimation.EXIT -> {
                // Do nothing
            }
        }
    }

    fun handleCloseAction(view: View) {
        SupercellId.dismiss()
    }

    /**
     * By default there are no alpha targets and the scroll range is 1, so any positive scroll
     * distance yields a full fraction of 1.
     */
    private val alphaTargets : List<View> = emptyList()
    open fun getAlphaTargets(): List<View> {
        return alphaTargets
    }

    private val scrollRange : Float = 1f
    open fun getScrollRange() : Float {
        return scrollRange
    }

    open fun getToolbarView() : View? {
        return null
    }

    open fun getBackButton() : View? {
        return null
    }

    open fun getCloseButton() : View? {
        return null
    }

    open fun getScrollView() : NestedScrollView? {
        return null
    }

    open fun getRecyclerView() : RecyclerView? {
        return null
    }

    open fun handleBackAction(view : View) {
        mainActivity?.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // releaseResources runs after the superclass has torn down the view, as the hook for
        // subclass cleanup.
        releaseResources()
    }

    open fun releaseResources() {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a nonzero offset is saved; on restore a missing key falls back to 0.
        if (toolbarTranslationY != 0f) {
            outState.putFloat("toolbarTranslationY", toolbarTranslationY)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getToolbarView()?.apply {
            toolbarTranslationY = when {
                // Without a saved bundle the field's current value is kept, so the offset survives
                // the view being recreated while this fragment instance lives.
                savedInstanceState != null -> savedInstanceState.getFloat("toolbarTranslationY", 0f)
                else -> toolbarTranslationY
            }
            translationY = toolbarTranslationY
            // The recycler view's offset is estimated with the rounded scroll range as argument;
            // with neither container present scrollY is null and counts as 0.
            val scrollY = getScrollView()?.scrollY ?: getRecyclerView()?.let { it.estimatedScrollY(getScrollRange().roundToInt()) }
            // With scrollY 120, a toolbar offset of -40 and range 200, the fraction is 80 / 200 =
            // 0.4.
            val scrollFraction = toScrollFraction((scrollY ?: 0) + this.translationY)
            setContentAlpha(scrollFraction)
        }
    }

    fun setContentAlpha(scrollFraction : Float) {
        // Stored so animateToolbarIn can start its alpha interpolation from the last applied
        // value.
        contentAlpha = scrollFraction
        getAlphaTargets().forEach {
            it.alpha = scrollFraction
        }
    }

    fun toScrollFraction(scrollDistance : Float) : Float {
        val range = getScrollRange()
        // Clamped to 0..1: with range 200, a distance of -10 gives 0, 100 gives 0.5 and 300 gives
        // 1.
        var fraction = scrollDistance / range
        if (fraction < 0) {
            fraction = 0f
        } else if (fraction > 1f) {
            fraction = 1f
        }
        return fraction
    }

    fun animateToolbarIn(toolbar : View, scrollDistance : Int) {
        val currentAnimator = toolbarAnimator
        // A started animator is left running, so repeated calls do not restart the slide-in.
        if (currentAnimator != null && currentAnimator.isStarted) {
            return
        }

        // Reached only when an animator exists but has not started.
        currentAnimator?.cancel()
        toolbarAnimator = null
        val startAlpha = contentAlpha
        val endAlpha = toScrollFraction(scrollDistance + 0f)
        // Slides the toolbar from its current offset back to 0 while alpha moves linearly with
        // animatedFraction from contentAlpha to the fraction for scrollDistance, e.g. from 0.2 to
        // 0.6 it is 0.4 halfway.
        toolbarAnimator = ValueAnimator.ofFloat(toolbar.translationY, 0f).apply {
            addUpdateListener {
                // Timing is applied to this animator on every frame
                duration = 200L
                interpolator = Interpolators.EASE_IN_OUT
                toolbarTranslationY = it.animatedValue as Float
                toolbar.translationY = toolbarTranslationY
                setContentAlpha(startAlpha + (endAlpha - startAlpha) * it.animatedFraction)
            }
            start()
        }
    }

    fun scrollToolbar(toolbar : View, currentScrollY : Int, dy : Int) {
        // Scrolling takes over from any toolbar slide-in still running.
        toolbarAnimator?.cancel()
        toolbarAnimator = null
        // Before layout the current hidden amount is used as the height, so the clamp below cannot
        // hide the toolbar further than it already is.
        val currentHeight = if (ViewCompat.isLaidOut(toolbar)) toolbar.height else -toolbarTranslationY.roundToInt()
        // Scrolling down (positive dy) pushes the toolbar up; scrolling up pulls it back.
        val newTy = toolbarTranslationY - dy
        // The offset stays between minus the smaller of scroll position and toolbar height, and 0:
        // with height 56 the toolbar hides at most 30 px at scrollY 30 and at most 56 px at
        // scrollY 100.
        val minTranslation = -min(currentScrollY, currentHeight).toFloat()
        toolbarTranslationY = if (newTy < minTranslation) {
            minTranslation
        } else if (newTy > 0f) {
            0f
        } else {
            newTy
        }
        toolbar.translationY = toolbarTranslationY
        // Alpha uses the scroll position minus the hidden part: scrollY 100 with offset -56 gives
        // a distance of 44.
        setContentAlpha(toScrollFraction(currentScrollY + toolbarTranslationY))
    }

    fun scrollViewChanged(backTransition : Boolean = true) {
        val toolbar = getToolbarView() ?: return

        getScrollView()?.also { scrollView ->
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                scrollToolbar(toolbar, scrollY, scrollY - oldScrollY)
            })
            // On a back transition the toolbar is animated back into view for the current scroll
            // position.
            if (backTransition) {
                val currentScrollY = scrollView.scrollY
                animateToolbarIn(toolbar, currentScrollY)
            }
        }
        getRecyclerView()?.also { recycler ->
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollToolbar(toolbar, recycler.estimatedScrollY(getScrollRange().roundToInt()), dy)
                }
            })
            if (backTransition) {
                val currentScrollY = recycler.estimatedScrollY(getScrollRange().roundToInt())
                animateToolbarIn(toolbar, currentScrollY)
            }
        }
    }
}
