/*
 * Parcelable navigation entry that always counts as a forward move. It shows TutorialFragment as
 * its body with no head fragment and exits at the top offset; the flagged value is its only
 * parcelled state.
 */
package app.tutorial

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import app.ui.animation.FragmentNavigator
import app.ui.animation.HeadNoneFragment
import app.ui.animation.SlideAnimationFragment

/**
 * Back stack entry of the tutorial; flagged is true when it is the first screen shown before the
 * tutorial was completed.
 */
class SupercellIdInfoPage(val flagged: Boolean) : FragmentNavigator.NavigationEntry() {
    override val bodyFragmentClass: Class<out SlideAnimationFragment> = TutorialFragment::class.java

    override fun isForward(): Boolean = true

    override fun getHeadFragmentClass(resources: Resources): Class<out SlideAnimationFragment> = HeadNoneFragment::class.java

    override fun getExitOffset(resources: Resources, total: Int, top: Int, bottom: Int): Int = top

    override fun describeContents(): Int = 0

    /**
     * Writes flagged as 1 or 0, and createFromParcel reads it back with != 0, so any added field
     * must be written and read in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (flagged) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SupercellIdInfoPage> {
            override fun createFromParcel(source: Parcel): SupercellIdInfoPage = SupercellIdInfoPage(source.readInt() != 0)
            override fun newArray(size: Int): Array<SupercellIdInfoPage?> = arrayOfNulls(size)
        }
    }
}
