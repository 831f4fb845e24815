/*
 * Click listener for the messages button: selects tab -2 in the head fragment, which marks the
 * messages button selected, then asks the main activity, if found, to show the friends tabs.
 */
package app.ui.animation;

import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

public final class MessagesClickListener implements View.OnClickListener {
    public final HeadFragment headFragment;

    @Override
    public final void onClick(View it) {
        this.headFragment.selectTab(-2);
        MainActivity activity = UiHelpersKt.getMainActivity(this.headFragment);
        if (activity != null) {
            UiHelpersKt.showFriendsTabs(activity);
        }

    }

    public MessagesClickListener(HeadFragment headFragment) {
        super();
        this.headFragment = headFragment;
    }
}
