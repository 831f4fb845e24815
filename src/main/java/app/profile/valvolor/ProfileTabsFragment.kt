/*
 * Builds the profile screen from two fragments, a head pane with its own tab bar and a body pane
 * that pages between two tab fragments, plus the navigation entry that positions them. The body
 * finds the head in its own fragment manager by container id R.id.head and binds the head's tab
 * bar to its pager, so head tabs switch pages. When the body's view goes away it unbinds with
 * null. Head tabs then store the tapped index in selectedTab and call returnToProfileTabs. The
 * body applies that index when it next restores view state, and the head keeps it across
 * recreation through its saved state.
 */
package app.profile.valvolor

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.RtlViewPager
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.animation.Interpolators
import app.async.ParcelableRowModel
import app.async.TabData
import app.async.ViewExtensions
import app.core.animateSwap
import app.core.bindTabsWithPager
import app.core.dpToPx
import app.core.mainActivity
import app.core.tabViews
import app.core.isMobileLandscape
import app.core.returnToProfileTabs
import app.core.selectAccountTab
import app.shadow.AppIconBackdrop
import app.sound.SoundManager
import app.ui.animation.FragmentNavigator
import app.ui.animation.SlideAnimationFragment
import app.ui.animation.SlideAnimationFragment.ScreenAnimation
import app.ui.animation.TabSelectableFragment

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.EdgeAntialiasingImageView

import kotlin.math.roundToInt

class ProfileTabsFragment : SlideAnimationFragment() {

    /**
     * Only valid while the view exists: a null view or a missing pager makes the cast to the
     * non-null ViewPager throw.
     */
    fun getPager(): ViewPager = view?.findViewById<RtlViewPager>(R.id.tab_pager) as ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_v1, container, false)
    }

    override fun onActivityCreated(savedState: Bundle?) {
        super.onActivityCreated(savedState)

        // The adapter gets childFragmentManager, so the page fragments are children of this
        // fragment rather than siblings of the head.
        getPager().adapter = TabsPagerAdapter(childFragmentManager)

        val pager = getPager()
        // The head is looked up in the manager this fragment is in, matching on container id and
        // then type, and taking the first match; if none is found, nothing is bound.
        val headFragment = fragmentManager?.fragments
                ?.filter { it.id == R.id.head }
                ?.filterIsInstance<ProfileHeadFragment>()
                ?.firstOrNull()

        // After this, head tab clicks switch pages of this pager instead of popping back; the
        // binding is undone in onDestroyView.
        headFragment?.bindPager(pager)

        view?.findViewById<LinearLayout>(R.id.tabs)?.let { tabs ->

            val tabViews = tabs.tabViews

            // Only the ends get rounded backgrounds: with two tabs, index 0 gets the start shape
            // and index 1 the end shape. With one tab, `when` takes the first match, so it gets
            // only the start shape.
            tabViews.forEachIndexed { index, view ->
                when (index) {
                    0 -> view.setBackgroundResource(R.drawable.tab_button_start)
                    tabViews.size - 1 -> view.setBackgroundResource(R.drawable.tab_button_end)
                }
            }

            // A tab for another page moves the pager; tapping the tab of the page already shown
            // plays the switch sound and swaps its icons instead.
            bindTabsWithPager(context, tabViews, { emptyList<TabData>() }, getPager()) { tab, index ->
                if (getPager().currentItem != index) {
                    getPager().currentItem = index
                } else {
                    SupercellId.sharedServices.soundManager.play(SoundManager.SoundEffect.TAB_SWITCH)
                    animateSwap(tab.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left), tab.findViewById(R.id.tab_icon_right))
                }
            }
        }
    }

    /**
     * This runs after super has restored the view hierarchy, so a pending selectedTab overrides
     * the pager position restored there.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        fragmentManager?.fragments
                ?.filter { it.id == R.id.head }
                ?.filterIsInstance<ProfileHeadFragment>()
                ?.firstOrNull()
                ?.run {

                    // selectedTab is set by the head when a tab was tapped while unbound; it is
                    // applied once here and cleared on the next line.
                    selectedTab?.let { selectedTab ->
                        getPager().currentItem = selectedTab
                    }

                    selectedTab = null
                    val currentItem = getPager().currentItem

                    // Inside run, view and context resolve to the head fragment's, so this
                    // highlights the head's tab bar to match the pager, while getPager() is still
                    // this fragment's.
                    view?.findViewById<FrameLayout>(R.id.head_tab_bar)?.let { headTabBar ->
                        val tabViews = headTabBar.tabViews
                        selectAccountTab(context, tabViews, currentItem)
                    }
                }

        view?.findViewById<LinearLayout>(R.id.tabs)?.let { tabs ->
            val tabViews = tabs.tabViews
            // Keeps the body's own tab strip highlight in step with the same pager item.
            selectAccountTab(context, tabViews, getPager().currentItem)
        }
    }

    override fun onDestroyView() {
        // Unbinding before super keeps the head's tab bar from holding a pager whose view is being
        // destroyed; head tabs fall back to the select-and-return behaviour.
        fragmentManager?.fragments
            ?.filter { it.id == R.id.head }
            ?.filterIsInstance<ProfileHeadFragment>()
            ?.firstOrNull()
            ?.bindPager(null)
        super.onDestroyView()
    }

    class TabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Array order fixes the page indices, 0 and then 1, which must line up with the tab
         * indices used by both tab bars.
         */
        val factories = arrayOf<() -> TabSelectableFragment>(
            { ValvoLorFragment() },
            { ProfileSettingsFragment() }
        )

        override fun getCount() = factories.size

        override fun getItem(pos: Int): Fragment {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position, and
            // each call builds a fresh instance; a position outside 0..1 throws.
            return factories[pos]()
        }

    }

    class ProfileHeadFragment : SlideAnimationFragment() {
        /**
         * Index tapped while no pager was bound; it is read and cleared by
         * ProfileTabsFragment.onViewStateRestored and survives recreation through the bundle.
         */
        var selectedTab: Int? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_profile_v1_head, container, false)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onCreate(savedState: Bundle?) {
            super.onCreate(savedState)

            // The key check matters because getInt returns 0 for a missing key, which would select
            // tab 0 instead of leaving null.
            if (savedState != null && savedState.containsKey("selectedTab")) {
                this.selectedTab = savedState.getInt("selectedTab")
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val emailTextView = view.findViewById<TextView?>(R.id.emailTextView)
            if (emailTextView != null) {
                emailTextView.text = SupercellId.sharedServices.accountContact
            }

            // bind tab bar.
            // if pager is set, it switches pages, otherwise a tab click pops back
            // to the last marker
            bindPager(null)

            // select tab defaults
            val selectedTab = this.selectedTab ?: 0
            // Highlights selectedTab, or tab 0 when none is pending.
            val headTabBar = view.findViewById<FrameLayout?>(R.id.head_tab_bar)
            if (headTabBar != null) {
                val tabViews = headTabBar.tabViews
                selectAccountTab(context, tabViews, selectedTab)
            }

            val blueArea = view.findViewById<FrameLayout?>(R.id.blueArea)
            if (blueArea != null) {
                mainActivity?.let {
                    val backdrop = AppIconBackdrop(it)
                    backdrop.setSolidVisible(true, false)
                    ViewCompat.setBackground(blueArea, backdrop)
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blueArea.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            }

            // if we are in mobile landscape, update margins.
            val res = resources
            // In mobile landscape, root and content are pulled past the end edge by a negative
            // margin and padded back by the same amount, so the content edge stays put. For
            // example, shadow 12px and end padding 8px give margin -12 and padding 20.
            if (res.isMobileLandscape) {
                val shadowWidth = res.getDimensionPixelSize(R.dimen.head_shadow_width)
                val root = view.findViewById<FrameLayout?>(R.id.root)

                if (root != null) {
                    ViewExtensions.setEndMargin(root, -shadowWidth)
                    ViewExtensions.setEndPadding(root, ViewExtensions.getEndPadding(root) + shadowWidth)
                }

                val profileContainer = view.findViewById<LinearLayout?>(R.id.content)
                if (profileContainer != null) {
                    ViewExtensions.setEndMargin(profileContainer, -shadowWidth)
                    ViewExtensions.setEndPadding(profileContainer, ViewExtensions.getEndPadding(profileContainer) + shadowWidth)
                }

                val tabBar = view.findViewById<FrameLayout?>(R.id.head_tab_bar)
                if (tabBar != null) {
                    ViewExtensions.setEndMargin(tabBar, -shadowWidth)
                }

                val tabStartMargin = view.resources.getDimensionPixelSize(R.dimen.tab_button_inset_end)
                // For example, a 16px inset and a 12px shadow give -4, so each tab gets end margin
                // -4 inside a bar that is itself shifted by -12.
                val marginDiff = -tabStartMargin + shadowWidth
                view.findViewById<View?>(R.id.head_tab_bar_background)?.let { ViewExtensions.setEndMargin(it, shadowWidth) }
                view.findViewById<FrameLayout?>(R.id.head_tab_bar)?.let { bar -> bar.tabViews.forEach { ViewExtensions.setEndMargin(it, marginDiff) } }
            }
        }

        override fun applyAnimation(view: View, animation: ScreenAnimation, animate: Boolean) {
            super.applyAnimation(view, animation, animate)

            // Only the ENTER animation adds the checkmark strip and label effects; other
            // animations get just the base behaviour.
            if (animation == ScreenAnimation.ENTER) {
                // Each strip part gets a fresh animated vector that starts at once; if create
                // returns null, that part is simply left unchanged.
                context?.let { context ->
                    this.view?.findViewById<View?>(R.id.checkmarkstrip)?.let { checkmarkStrip ->
                        AnimatedVectorDrawableCompat.create(context, R.drawable.checkmarkstrip_circle_animate)?.run {
                            checkmarkStrip.findViewById<ImageView>(R.id.checkmarkstripCenterCircle).setImageDrawable(this)
                            start()
                        }

                        AnimatedVectorDrawableCompat.create(context, R.drawable.checkmarkstrip_left_line_animate)?.run {
                            checkmarkStrip.findViewById<ImageView>(R.id.checkmarkstripLeft).setImageDrawable(this)
                            start()
                        }

                        AnimatedVectorDrawableCompat.create(context, R.drawable.checkmarkstrip_right_line_animate)?.run {
                            checkmarkStrip.findViewById<ImageView>(R.id.checkmarkstripRight).setImageDrawable(this)
                            start()
                        }

                        AnimatedVectorDrawableCompat.create(context, R.drawable.checkmarkstrip_checkmark_animate)?.run {
                            checkmarkStrip.findViewById<ImageView>(R.id.checkmarkstripCheckmark).setImageDrawable(this)
                            start()
                        }
                    }
                }

                // Both labels start 8dp low and transparent and then rise into place. This one
                // fades to half opacity from 1400ms to 2500ms, and the email label below fades to
                // full opacity from 1600ms to 2600ms.
                this.view?.findViewById<TextView?>(R.id.loggedInLabel)?.let { loggedLabel ->
                    loggedLabel.translationY = dpToPx(8)
                    loggedLabel.alpha = 0f
                    loggedLabel.animate()
                        .translationY(dpToPx(0))
                        .alpha(0.5f)
                        .setStartDelay(1400)
                        .setDuration(1100)
                        .setInterpolator(Interpolators.DECELERATE)
                        .start()
                }

                this.view?.findViewById<TextView?>(R.id.emailTextView)?.let { emailLabel ->
                    emailLabel.translationY = dpToPx(8)
                    emailLabel.alpha = 0f
                    emailLabel.animate()
                        .translationY(dpToPx(0))
                        .alpha(1f)
                        .setStartDelay(1600)
                        .setDuration(1000)
                        .setInterpolator(Interpolators.DECELERATE)
                        .start()
                }
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            // Writes the key only when a tab is pending, which matches the containsKey check in
            // onCreate.
            selectedTab?.let { outState.putInt("selectedTab", it) }
            super.onSaveInstanceState(outState)
        }

        /**
         * Rebinds the head tab click handling, and does nothing if the head's view is gone. With a
         * pager, clicks act like the body's tabs. With null, a click highlights the tab, plays the
         * sound and swaps the icons. It then records the index and navigates back to the profile
         * tabs, where the body applies it.
         */
        fun bindPager(pager: ViewPager?) {
            view?.findViewById<FrameLayout>(R.id.head_tab_bar)?.let { headTabBar ->
                val tabViews = headTabBar.tabViews
                bindTabsWithPager(context, tabViews, { emptyList<TabData>() }, pager) { tab, index ->
                    if (pager != null) {
                        if (pager.currentItem != index) {
                            pager.currentItem = index
                        } else {
                            SupercellId.sharedServices.soundManager.play(SoundManager.SoundEffect.TAB_SWITCH)
                            animateSwap(tab.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left), tab.findViewById(R.id.tab_icon_right))
                        }
                    } else {
                        selectAccountTab(context, tabViews, index)
                        SupercellId.sharedServices.soundManager.play(SoundManager.SoundEffect.TAB_SWITCH)
                        animateSwap(tab.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left), tab.findViewById(R.id.tab_icon_right))
                        selectedTab = index
                        mainActivity?.let { returnToProfileTabs(it) }
                    }
                }
            }
        }

    }



    /**
     * A navigation entry with no state: it writes nothing to a parcel, and the creator returns a
     * new instance.
     */
    class TabsLayoutSpec : FragmentNavigator.NavigationEntry(), ParcelableRowModel {
        companion object {
            @JvmField
            val CREATOR = LayoutSpecCreator()

            val sizer = TabSizer()
            class TabSizer {

                // Sidebar width is the larger of 320dp plus end and 52.3% of total, and the tabs
                // want a further 220dp. At 1dp = 1px, total 1200 with start and end 0 gives
                // max(320, 627.6) + 220 = 847.6, so the result is 1200 - 848 = 352. With total
                // 500, the result is -40, which is less than 40, so 0 is returned.
                fun computeTabsStart(total: Int, start: Int, end: Int): Int {
                    val sidebarWidth = (dpToPx(320) + end).coerceAtLeast(total * 0.523f)
                    val wantedWidth = sidebarWidth + dpToPx(220)
                    val actualStart = total - wantedWidth.roundToInt()
                    return if (actualStart >= start + dpToPx(40).roundToInt()) actualStart else 0
                }

                // Whatever is left after 320dp of the inner width is clamped to 175..220dp and
                // then offset by start. At 1dp = 1px with zero insets, total 800 gives 220, total
                // 500 gives 180 and total 400 gives 175.
                fun clampTabWidth(total: Int, start: Int, end: Int): Int {
                    val width = total - start - end
                    val sidebarWidth = width - dpToPx(320)

                    return start + when {
                        sidebarWidth < dpToPx(175) -> dpToPx(175)
                        sidebarWidth > dpToPx(220) -> dpToPx(220)
                        else -> sidebarWidth
                    }.roundToInt()
                }

            }
        }

        override val bodyFragmentClass: Class<out SlideAnimationFragment> = ProfileTabsFragment::class.java
        override fun isForward(): Boolean = false

        override fun getHeadOffset(resources: Resources, total: Int, start: Int, end: Int) = sizer.clampTabWidth(total, start, end)

        override fun getHeadFragmentClass(resources: Resources): Class<out SlideAnimationFragment> = ProfileHeadFragment::class.java

        override fun getBodyOffset(resources: Resources, total: Int, tabsStart: Int, end: Int): Int {
            val bodyWidth = total - tabsStart - end
            // A body narrower than 460dp gets no offset; otherwise the offset is 10% of total. For
            // example, total 1200 with tabsStart 352 and end 0 gives a body of 848 and an offset
            // of 120.
            return if (bodyWidth < dpToPx(460).roundToInt()) 0 else (total * 0.1f).roundToInt()
        }

        /**
         * The exit position is 200dp past the tab start.
         */
        override fun getExitOffset(resources: Resources, total: Int, tabsStart: Int, end: Int) = tabsStart + dpToPx(200).roundToInt()

        override fun getEnterOffset(total: Int, tabsStart: Int, end: Int): Int = sizer.computeTabsStart(total, tabsStart, end)

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        class LayoutSpecCreator : Parcelable.Creator<TabsLayoutSpec> {
            override fun newArray(size: Int): Array<TabsLayoutSpec?> = arrayOfNulls(size)
            override fun createFromParcel(source: Parcel): TabsLayoutSpec = TabsLayoutSpec()
        }

    }
}
