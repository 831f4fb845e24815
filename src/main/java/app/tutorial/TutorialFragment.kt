/*
 * Hosts two pagers, each filled by a FragmentPagerAdapter on the child fragment manager. The text
 * pager has a cover page followed by a content page, and the image pager has one image page per
 * position, named after the position. A small view cache serves id lookups against the current
 * view and is emptied when the view is destroyed.
 */
package app.tutorial

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.FlowPager
import android.support.v4.view.RtlViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.animation.SlideAnimationFragment
import com.sellerex.id.R

/**
 * Body of SupercellIdInfoPage: the tutorial pages (the cover, then a content page) in a pager under
 * an image pager; each page's button moves both pagers on and past the last page shows the start
 * screen.
 */
class TutorialFragment : SlideAnimationFragment() {
    private val viewCache = HashMap<Int, View?>()

    /**
     * Returns null without caching when there is no view. getOrPut also repeats the lookup for an
     * id whose earlier lookup found nothing, since a null entry counts as missing.
     */
    fun `_$_findCachedViewById`(id: Int): View? {
        val root = view ?: return null
        return viewCache.getOrPut(id) { root.findViewById(id) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_tutorial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RtlViewPager>(R.id.pager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = 2
            override fun getItem(position: Int): Fragment = if (position == 0) TutorialCoverPage() else
                TutorialContentPage.factory.create("tutorial_2.png", "tutorial_content_heading",
                        "tutorial_content_description", "tutorial_content_btn", "Tutorial Content")
        }
        // The image above each page, moved along with the pager by the pages' buttons.
        view.findViewById<FlowPager>(R.id.imagePager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = 2
            // Position 0 loads tutorial_1.png and position 1 loads tutorial_2.png, the same image
            // the content page at position 1 uses.
            override fun getItem(position: Int): Fragment = TutorialImagePage.factory.create("tutorial_${position + 1}.png")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
