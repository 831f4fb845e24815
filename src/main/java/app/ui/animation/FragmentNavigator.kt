/*
 * Keeps a stack of navigation entries and shows the top one as three fragments in the navigation,
 * head and body containers, reusing fragments found by tag and creating the missing ones. Every
 * stack change goes through transitionTo. It builds one transaction that removes the fragments of
 * entries gone from the stack and detaches those of buried entries. It then attaches or adds the
 * new top's fragments and sets their enter animations before committing. When an animated change
 * has an old top, its exit animations run in parallel, and once all finish detachOrRemoveEntry
 * detaches or removes its fragments. isAnimating and transitions track transitions still in
 * flight.
 */
package app.ui.animation

import android.content.res.Resources
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import app.core.addArgument
import app.core.dpToPx
import app.core.applyScreenAnimation
import app.core.runTransition
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import nl.komponents.kovenant.CancelException
import nl.komponents.kovenant.all
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * The entries passed to the constructor form the initial stack, shown at once without animation;
 * at least one entry is needed because transitionTo calls last() on the stack.
 */
class FragmentNavigator(
        @JvmField internal val mainActivity: MainActivity,
        private val supportFragmentManager: FragmentManager,
        private val animateChangeCallback: () -> Unit,
        vararg entries: NavigationEntry) {
    /**
     * The last element is the entry on screen; setStack replaces the whole list instead of editing
     * it.
     */
    @JvmField internal var stack: ArrayList<NavigationEntry>
    @JvmField val fragmentManager: FragmentManager = supportFragmentManager

    /**
     * Stays true while transitions is above zero, so overlapping transitions keep it set until the
     * last one ends.
     */
    var isAnimating = false
    // Transitions still animating: a cancelled one ending late leaves a later one's lock.
    private var transitions = 0

    /**
     * Tags are fragment class names by default, so entries returning the same navigation class
     * share one navigation fragment.
     */
    fun getNavigationTag(entry: NavigationEntry): String {
        return entry.getNavigationFragmentClass(mainActivity.resources).name
    }

    /**
     * Only fragments in the three navigation containers are considered; a fragment there whose tag
     * belongs to no entry of the stack is removed, and commitNow makes the removal visible to the
     * tag lookups in transitionTo.
     */
    private fun removeUnusedFragments(stack: List<NavigationEntry>) {
        val containerIds = setOf(R.id.navigation, R.id.head, R.id.body)
        val fragmentTags = stack.map { getFragmentTags(it) }.flatten().toSet()
        val unusedFragments = supportFragmentManager.fragments.filter { (it.id in containerIds) && it.tag !in fragmentTags }
        if (unusedFragments.isNotEmpty()) {
            val transaction = supportFragmentManager.beginTransaction().disallowAddToBackStack()
            for (fragment in unusedFragments) {
                transaction.remove(fragment)
            }
            transaction.commitNow()
        }
    }

    init {
        stack = ArrayList(entries.toList())
        // Runs before the first transitionTo, so that call reuses only fragments that still match
        // the stack.
        removeUnusedFragments(stack)
        transitionTo(emptyList(), stack, true, false)
    }

    /**
     * A set, so an entry whose head and body share a name contributes that tag once.
     */
    private fun getFragmentTags(it: NavigationEntry): Set<String> {
        return setOf(
                getNavigationTag(it),
                it.getHeadFragmentName(mainActivity.resources),
                it.getBodyFragmentName())
    }

    /**
     * Returns without any change once state is saved, because a commit after onSaveInstanceState
     * throws.
     */
    fun setStack(vararg stack: NavigationEntry): Unit {
        if (supportFragmentManager.isStateSaved) {
            // the fragment manager state is already saved, the stack cannot be changed now
            FragmentNavigator::class.java.canonicalName
            return
        }

        val oldStack = this.stack
        this.stack = ArrayList(stack.toList())
        // With replace false, the direction comes from the old top's isForward.
        transitionTo(oldStack, this.stack, false, true)
    }

    /**
     * Null only when the stack is empty.
     */
    val currentEntry: NavigationEntry? get() = stack.lastOrNull()

    /**
     * Expects a non-empty stack; returns at once when the top entry is equal to the old one, so
     * re-setting the same top does nothing.
     */
    internal fun transitionTo(oldStack: List<NavigationEntry>, stack: List<NavigationEntry>, replace: Boolean, animate: Boolean) {
        val entry = stack.last()
        val oldEntry = oldStack.lastOrNull()
        if (entry == oldEntry) return
        // Without animation the old top is treated as absent: its fragments are not spared from
        // removal or detaching, no exit animation runs and no lock is taken.
        val oldEntryOrNull = if (animate) oldEntry else null
        // With replace the new entry decides. Otherwise the change is forward only when the old
        // top is forward and was not alone. For example, old stack [A, B] with B forward gives a
        // body slide, while old stack [B] gives a fade.
        val forward = if (replace) {
            entry.isForward()
        } else {
            (oldEntryOrNull?.isForward() ?: false) && oldStack.size > 1
        }
        // When there is no old entry this compares against null, so it is always true.
        val switchedNavigationFragments = getNavigationTag(entry) != oldEntryOrNull?.let { getNavigationTag(it) }

        // Shared element ids of both entries go to the navigation enter transition and its exit
        // animation.
        val ids = mutableSetOf<Int>()
        ids += entry.getSharedElements()
        ids += oldEntryOrNull?.getSharedElements() ?: emptySet()

        val headChanged = entry.getHeadFragmentName(mainActivity.resources) != oldEntryOrNull?.getHeadFragmentName(mainActivity.resources)

        val transaction = supportFragmentManager.beginTransaction()
                .disallowAddToBackStack()

        // fragments of entries that left the stack are removed
        val fragmentTags = mutableSetOf<String>()
        // Set difference by equals. The current and old tops are spared afterwards: the current
        // one is shown, and the old one is still animating out and is cleaned up later.
        for (navigationEntry in oldStack subtract stack) {
            fragmentTags += getFragmentTags(navigationEntry)
        }
        fragmentTags -= getFragmentTags(entry)
        oldEntryOrNull?.let {
            fragmentTags -= getFragmentTags(it)
        }
        for (tag in fragmentTags) {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                transaction.remove(fragment)
            }
        }

        // fragments of entries still on the stack are only detached
        val detachTags = mutableSetOf<String>()
        // Every stack entry except the two tops; fragments already detached are skipped below.
        for (navigationEntry in stack) {
            detachTags += getFragmentTags(navigationEntry)
        }
        detachTags -= getFragmentTags(entry)
        oldEntryOrNull?.let {
            detachTags -= getFragmentTags(it)
        }

        for (tag in detachTags) {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null && !fragment.isDetached) {
                transaction.detach(fragment)
            }
        }

        // An existing fragment is reused, and a detached one reattached; a new one receives the
        // entry as its backStackEntry argument.
        val navigationFragment = (supportFragmentManager.findFragmentByTag(getNavigationTag(entry)) ?: run {
            val fragment = (Fragment.instantiate(mainActivity, entry.getNavigationFragmentClass(mainActivity.resources).name) as FadeTransition).addArgument("backStackEntry", entry)
            transaction.add(R.id.navigation, fragment, getNavigationTag(entry))
            fragment
        }).apply {
            if (isDetached) {
                transaction.attach(this)
            }
        }

        val headFragment = (supportFragmentManager.findFragmentByTag(entry.getHeadFragmentName(mainActivity.resources)) ?: run {
            val fragment = entry.createHeadFragment(mainActivity).addArgument("backStackEntry", entry)
            transaction.add(R.id.head, fragment, entry.getHeadFragmentName(mainActivity.resources))
            fragment
        }).apply {
            if (isDetached) {
                transaction.attach(this)
            }
        }

        val bodyFragment = (supportFragmentManager.findFragmentByTag(entry.getBodyFragmentName()) ?: run {
            val fragment = entry.createBodyFragment(mainActivity).addArgument("backStackEntry", entry)
            transaction.add(R.id.body, fragment, entry.getBodyFragmentName())
            fragment
        }).apply {
            if (isDetached) {
                transaction.attach(this)
            }
        }

        // Animations are set before commitNow so they apply as the fragments enter. Unchanged
        // navigation and head fragments get PAGE_CHANGED; the body slides in only when the change
        // is forward. Only the navigation transition yields a promise to wait on.
        val transactionPromise = if (animate) {
            val animation = if (switchedNavigationFragments) SlideAnimationFragment.ScreenAnimation.FADE_IN else SlideAnimationFragment.ScreenAnimation.PAGE_CHANGED
            val promise = (navigationFragment as? FadeTransition)?.applyTransition(animation, replace, ids)
            applyScreenAnimation(headFragment, if (headChanged) SlideAnimationFragment.ScreenAnimation.FADE_IN else SlideAnimationFragment.ScreenAnimation.PAGE_CHANGED, replace)
            applyScreenAnimation(bodyFragment, if (forward) SlideAnimationFragment.ScreenAnimation.SLIDE_IN else SlideAnimationFragment.ScreenAnimation.FADE_IN, replace)
            promise
        } else {
            null
        }

        // Synchronous, so the old top's fragments are still present when their exit animations
        // start below.
        transaction.commitNow()

        if (oldEntryOrNull != null) {
            // activate animation state lock
            transitions++
            isAnimating = true

            // Pending promises hold only a weak reference; if the navigator is gone, cleanup is
            // skipped.
            val weakThis = WeakReference(this)

            // Begin exit animation
            val exitAnimationPromise = run {
                // When the navigation class is unchanged, the same fragment stays on screen and
                // has no exit.
                if (switchedNavigationFragments) {
                    supportFragmentManager.findFragmentByTag(getNavigationTag(oldEntryOrNull))?.let {
                        (it as? FadeTransition)?.startExitAnimation(SlideAnimationFragment.ExitAnimation.FADE_OUT, replace, ids)
                    }
                } else null
            }
            val headExitPromise = run {
                if (headChanged) runTransition(supportFragmentManager.findFragmentByTag(oldEntryOrNull.getHeadFragmentName(mainActivity.resources)), SlideAnimationFragment.ExitAnimation.FADE_OUT, replace) else null
            }
            // The body exit always runs; it slides out on forward changes and fades otherwise.
            val bodyExitPromise = run {
                runTransition(supportFragmentManager.findFragmentByTag(oldEntryOrNull.getBodyFragmentName()), if (forward) SlideAnimationFragment.ExitAnimation.SLIDE_OUT else SlideAnimationFragment.ExitAnimation.FADE_OUT, replace)
            }
            // Completion handlers run on the UI thread. Only cancellations reach cleanup in
            // failUi; any other error returns early.
            all(listOf(transactionPromise, exitAnimationPromise, headExitPromise, bodyExitPromise).filterNotNull())
                    .successUi {
                        // remove the animation state lock
                        weakThis.get()?.let {
                            // Two overlapping transitions give 2 → 1, leaving isAnimating true,
                            // then 1 → 0, clearing it.
                            it.isAnimating = --it.transitions > 0
                            // Passes the stack captured when this transition began, not the
                            // navigator's stack at completion.
                            detachOrRemoveEntry(it, stack, oldEntryOrNull, switchedNavigationFragments, headChanged)
                        }
                    }.failUi {
                        if (it !is SlideAnimationFragment.AnimationCancelledException && it !is CancelException) return@failUi
                        // remove the animation state lock
                        weakThis.get()?.let {
                            it.isAnimating = --it.transitions > 0
                            detachOrRemoveEntry(it, stack, oldEntryOrNull, switchedNavigationFragments, headChanged)
                        }
                    }
        }
        // Called after the commit whenever animate is set, even when there was no old entry.
        if (animate) animateChangeCallback()
    }

    override fun toString(): String = stack.joinToString(", ")

    /**
     * Entries are compared with equals throughout: to skip unchanged tops, to compute set
     * differences and to choose between detaching and removing.
     */
    abstract class NavigationEntry : Parcelable {
        // Returned by getSharedElements by default, so the close button is shared across
        // transitions.
        val closeButtonIds: Set<Int> = setOf(R.id.navigation_close_button)

        abstract fun isForward(): Boolean

        open fun hasHeadTransition(resources: Resources): Boolean = false
        open fun shouldAnimateHead(resources: Resources): Boolean = true

        open fun getHeadOffset(resources: Resources, total: Int, top: Int, bottom: Int): Int = computeOffset(total, top, bottom)

        open fun getBodyOffset(resources: Resources, total: Int, top: Int, bottom: Int): Int = 0

        open fun getEnterOffset(total: Int, top: Int, bottom: Int): Int = 0

        // Subclasses must supply the direction, the exit offset and the head and body fragment
        // classes.
        abstract fun getExitOffset(resources: Resources, total: Int, top: Int, bottom: Int): Int

        open fun isTransparent(): Boolean = false

        open fun isPersistent(): Boolean = false

        open fun getNavigationFragmentClass(resources: Resources): Class<out FadeTransition> {
            return DefaultCloseNavigationFragment::class.java
        }

        abstract val bodyFragmentClass: Class<out SlideAnimationFragment>

        abstract fun getHeadFragmentClass(resources: Resources): Class<out SlideAnimationFragment>

        open fun getSharedElements(): Set<Int> = closeButtonIds

        // Instantiates by class name; the class must be a SlideAnimationFragment or the cast
        // throws.
        open fun createHeadFragment(mainActivity: MainActivity): SlideAnimationFragment {
            return Fragment.instantiate(mainActivity, getHeadFragmentClass(mainActivity.resources).name) as SlideAnimationFragment
        }

        open fun createBodyFragment(mainActivity: MainActivity): SlideAnimationFragment {
            return Fragment.instantiate(mainActivity, bodyFragmentClass.name) as SlideAnimationFragment
        }

        // Overriding the name changes the tag, and with it which entries share a body fragment.
        open fun getBodyFragmentName(): String = bodyFragmentClass.name

        open fun getHeadFragmentName(resources: Resources): String = getHeadFragmentClass(resources).name

        companion object {
            /**
             * Places the head at 45% of the space between top and bottom, clamped. Taking
             * dpToPx(n) as n, total 2000, top 100 and bottom 100 give available 1800, ideal 810,
             * maxTop 1500, so the result is 910. The lower bound is checked first, so when
             * available is small the result is top + minTop even if that exceeds maxTop.
             */
            fun computeOffset(total: Int, top: Int, bottom: Int): Int {
                val available = total - top - bottom
                var ideal = available * 0.45f
                val minTop = dpToPx(180)
                val maxTop = available - dpToPx(300)
                if (ideal < minTop) {
                    ideal = minTop.toFloat()
                } else if (ideal > maxTop) {
                    ideal = maxTop.toFloat()
                }
                return top + ideal.roundToInt()
            }
        }
    }

    companion object {
        /**
         * Runs after the exit animations. An entry still on the stack has its fragments detached
         * so they can return; one no longer on the stack has them removed. Only the parts that
         * changed are touched, and the commit allows state loss because the animation may end
         * after state was saved.
         */
        private fun detachOrRemoveEntry(navigator: FragmentNavigator, stack: List<NavigationEntry>, entry: NavigationEntry, switchedNavigationFragments: Boolean, headChanged: Boolean) {
            // A later transition may have brought the entry back on top; its fragments stay.
            if (entry == navigator.currentEntry) return
            // The body comparison uses the navigator's top at completion, while the navigation and
            // head flags come from the start of the transition.
            val bodyChanged = entry.getBodyFragmentName() != navigator.currentEntry?.getBodyFragmentName()
            val transaction = navigator.supportFragmentManager.beginTransaction()
                    .disallowAddToBackStack()

            if (entry in stack) {
                if (switchedNavigationFragments) {
                    navigator.supportFragmentManager.findFragmentByTag(navigator.getNavigationTag(entry))?.let {
                        if (!it.isDetached) {
                            transaction.detach(it)
                        }
                    }
                }

                if (headChanged) {
                    navigator.supportFragmentManager.findFragmentByTag(entry.getHeadFragmentName(navigator.mainActivity.resources))?.let {
                        if (!it.isDetached) {
                            transaction.detach(it)
                        }
                    }
                }

                if (bodyChanged) navigator.supportFragmentManager.findFragmentByTag(entry.getBodyFragmentName())?.let {
                    if (!it.isDetached) {
                        transaction.detach(it)
                    }
                }
            } else {
                if (switchedNavigationFragments) {
                    navigator.supportFragmentManager.findFragmentByTag(navigator.getNavigationTag(entry))?.let {
                        transaction.remove(it)
                    }
                }

                if (headChanged) {
                    navigator.supportFragmentManager.findFragmentByTag(entry.getHeadFragmentName(navigator.mainActivity.resources))?.let {
                        transaction.remove(it)
                    }
                }

                if (bodyChanged) navigator.supportFragmentManager.findFragmentByTag(entry.getBodyFragmentName())?.let {
                    transaction.remove(it)
                }
            }

            transaction.commitNowAllowingStateLoss()
        }
    }
}
