/*
 * Relays each Android display event (added, removed, changed) to the matching static GameApp
 * method, passing only the display id and doing no filtering of its own.
 */
package com.sellerex.titan;

import android.hardware.display.DisplayManager;

class DisplayChangeListener implements DisplayManager.DisplayListener
{
    final GameApp app;

    DisplayChangeListener(GameApp app)
    {
        this.app = app;
    }

    @Override
    public void onDisplayAdded(int displayId)
    {
        GameApp.nOnDisplayAdded(displayId);
    }

    @Override
    public void onDisplayRemoved(int displayId)
    {
        GameApp.nOnDisplayRemoved(displayId);
    }

    @Override
    public void onDisplayChanged(int displayId)
    {
        GameApp.nOnDisplayChanged(displayId);
    }
}
