/*
 * Tab tap handler from HeadFragment.bindTabs, called with the tab view and its index. With a
 * pager, it records the tab and switches page, or, when that page is already shown, plays the tab
 * sound and swaps the tab's chevron icons. Without a pager, it records the index as pending,
 * selects it in the head, gives the same feedback and asks the activity to show the profile.
 */
package app.ui.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import app.core.UiHelpersKt;
import app.sound.SoundManager;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.EdgeAntialiasingImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TabSelectListener extends Lambda implements Function2 {

    public final HeadFragment headFragment;
    public final ViewPager pager;

    @Override
    public final Object invoke(Object tabView, Object tabIndex) {
        View view = (View) tabView;
        int index = ((Number) tabIndex).intValue();
        ViewPager currentPager = this.pager;
        if (currentPager != null) {
            this.headFragment.selectedTab = index;
            // Tapping the page already shown would not change the pager, so the feedback is given
            // directly instead.
            if (currentPager.getCurrentItem() != index) {
                this.pager.setCurrentItem(index);
            } else {
                SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
                EdgeAntialiasingImageView leftChevron = (EdgeAntialiasingImageView) view.findViewById(R.id.tab_icon_left);
                EdgeAntialiasingImageView rightChevron = (EdgeAntialiasingImageView) view.findViewById(R.id.tab_icon_right);
                UiHelpersKt.animateSwap$default(leftChevron, rightChevron, 0, 4, null);
            }
        } else {
            // HeadFragment binds its tabs with a null pager, so this is the branch those taps
            // take.
            this.headFragment.pendingTab = index;
            this.headFragment.selectTab(index);
            SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
            EdgeAntialiasingImageView leftChevron = (EdgeAntialiasingImageView) view.findViewById(R.id.tab_icon_left);
            EdgeAntialiasingImageView rightChevron = (EdgeAntialiasingImageView) view.findViewById(R.id.tab_icon_right);
            UiHelpersKt.animateSwap$default(leftChevron, rightChevron, 0, 4, null);
            MainActivity activity = UiHelpersKt.getMainActivity(this.headFragment);
            if (activity != null) {
                // Opens the profile through the main activity only if one is found; the selection
                // and feedback above happen either way.
                UiHelpersKt.showProfile(activity);
            }
        }

        return Unit.INSTANCE;
    }

    public TabSelectListener(HeadFragment headFragment, ViewPager pager) {
        super(2);
        this.headFragment = headFragment;
        this.pager = pager;
    }
}
