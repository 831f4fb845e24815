/*
 * Runnable that passes a display cutout's safe insets to GameApp.setSafeMargins.
 */
package com.sellerex.titan;

import android.view.DisplayCutout;

class SafeMarginsUpdater implements Runnable
{
    final DisplayCutoutListener  listener;
    final DisplayCutout          cutout;

    SafeMarginsUpdater(DisplayCutoutListener listener, DisplayCutout cutout)
    {
        this.listener   = listener;
        this.cutout     = cutout;
    }

    @Override
    public void run()
    {
        // The argument order is bottom, top, left, right, not the usual left, top, right, bottom.
        // The insets are read at run time from the cutout the listener captured.
        GameApp.setSafeMargins(this.cutout.getSafeInsetBottom(), this.cutout.getSafeInsetTop(), this.cutout.getSafeInsetLeft(), this.cutout.getSafeInsetRight());
    }
}
