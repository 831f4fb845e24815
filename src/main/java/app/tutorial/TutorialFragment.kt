package app.tutorial

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.RtlViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.animation.SlideAnimationFragment
import com.sellerex.id.R

/**
 * Body of SupercellIdInfoPage: the tutorial pages in a pager; each page's button moves the pager on
 * and past the last page shows the start screen.
 */
class TutorialFragment : SlideAnimationFragment() {
    private val viewCache = HashMap<Int, View?>()

    fun `_$_findCachedViewById`(id: Int): View? {
        val root = view ?: return null
        return viewCache.getOrPut(id) { root.findViewById(id) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_tutorial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RtlViewPager>(R.id.pager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = 1
            override fun getItem(position: Int): Fragment = TutorialCoverPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
