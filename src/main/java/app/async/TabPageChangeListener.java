/*
 * Keeps a set of tab views in step with a ViewPager by rebinding them whenever a page is selected.
 * It records the latest scroll state so that onPageSelected can tell a settling scroll from other
 * selections.
 */
package app.async;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.sellerex.id.SupercellId;

import java.util.List;

import app.core.UiHelpersKt;
import app.sound.SoundManager;
import kotlin.jvm.functions.Function0;

public final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Context context;
    /**
     * Written by onPageScrollStateChanged and 0 until the first change.
     */
    public int scrollState;
    public final Function0 itemsProvider;
    public final List items;

    @Override
    public final void onPageSelected(int position) {
        // 2 is ViewPager.SCROLL_STATE_SETTLING. While settling, the shared sound manager plays the
        // tab-switch sound and true is passed to bindTabsAndSelect; otherwise the tabs are bound
        // silently with false.
        if (this.scrollState != 2) {
            // itemsProvider is called on every selection, so the list passed in is fetched fresh
            // each time.
            UiHelpersKt.bindTabsAndSelect(this.context, this.items, (List) this.itemsProvider.invoke(), position, false);
        } else {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
            UiHelpersKt.bindTabsAndSelect(this.context, this.items, (List) this.itemsProvider.invoke(), position, true);
        }

    }

    public TabPageChangeListener(Context context, List items, Function0 itemsProvider) {
        super();
        this.context = context;
        this.items = items;
        this.itemsProvider = itemsProvider;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }
}
