/*
 * Click listener for the settings button: selects tab -1 in the head fragment, which marks the
 * settings button selected, then asks the main activity, if found, to show the settings tabs.
 */
package app.ui.animation;

import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final HeadFragment headFragment;

    @Override
    public final void onClick(View it) {
        this.headFragment.selectTab(-1);
        MainActivity activity = UiHelpersKt.getMainActivity(this.headFragment);
        if (activity != null) {
            UiHelpersKt.showSettingsTabs(activity);
        }

    }

    public SettingsClickListener(HeadFragment headFragment) {
        super();
        this.headFragment = headFragment;
    }
}
