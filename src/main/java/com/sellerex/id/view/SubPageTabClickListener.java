/*
 * Handles a tap on a sub-page tab by playing the tab switch sound through the shared sound manager
 * and then marking the tapped view selected.
 */
package com.sellerex.id.view;

import android.view.View;

import com.sellerex.id.SupercellId;

import app.sound.SoundManager;
import kotlin.jvm.internal.Intrinsics;

public final class SubPageTabClickListener implements View.OnClickListener {
    public final SubPageTabLayout tabLayout;

    @Override
    public final void onClick(View view) {
        // With one tab or none there is nothing to switch to, so no sound plays.
        if (this.tabLayout.getTabCount() > 1) {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        view.setSelected(true);
    }

    public SubPageTabClickListener(SubPageTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
