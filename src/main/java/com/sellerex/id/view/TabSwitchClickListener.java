/*
 * A shared click listener that plays the tab switch sound through the shared services on every
 * click, whatever view was clicked.
 */
package com.sellerex.id.view;

import android.view.View;

import com.sellerex.id.SupercellId;

import app.sound.SoundManager;

public final class TabSwitchClickListener implements View.OnClickListener {
    public static final TabSwitchClickListener INSTANCE = new TabSwitchClickListener();

    @Override
    public final void onClick(View it) {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
    }
}
