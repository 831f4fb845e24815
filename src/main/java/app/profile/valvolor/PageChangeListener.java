/*
 * Keeps the account tabs in step with a ViewPager. It records the latest scroll state and, on each
 * page selection, tells selectAccountTab which position is now active.
 */
package app.profile.valvolor;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.sellerex.id.SupercellId;

import java.util.List;

import app.core.UiHelpersKt;
import app.sound.SoundManager;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Last state reported by the pager. onPageSelected reads it to tell how the page change
     * happened.
     */
    public int scrollState;
    public final Context context;
    public final List systems;

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    public final void onPageSelected(int position) {
        // State 2 is ViewPager's settling state. Only in that state does the tab-switch sound play
        // and selectAccountTab receive true; otherwise it receives false and no sound plays.
        if (this.scrollState != 2) {
            UiHelpersKt.selectAccountTab(this.context, this.systems, position, false);
            return;
        }
        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
        UiHelpersKt.selectAccountTab(this.context, this.systems, position, true);
    }

    public PageChangeListener(Context context, List list) {
        super();
        this.context = context;
        this.systems = list;
    }
}
