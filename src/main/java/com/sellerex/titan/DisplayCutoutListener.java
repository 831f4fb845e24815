/*
 * Checks the window insets for a display cutout and, when one is present, queues a
 * SafeMarginsUpdater through GameApp.runOnView to report its safe insets.
 */
package com.sellerex.titan;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

class DisplayCutoutListener implements View.OnApplyWindowInsetsListener
{
    final GameApp app;

    DisplayCutoutListener(GameApp app)
    {
        this.app = app;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets)
    {
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout != null)
        {
            this.app.runOnView(new SafeMarginsUpdater(this, displayCutout));
        }
        // The insets are returned unconsumed. Without a cutout nothing is queued, so any margins
        // set earlier stay unchanged.
        return insets;
    }
}
