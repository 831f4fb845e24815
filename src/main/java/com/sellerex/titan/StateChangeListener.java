/*
 * Callback that copies each boolean it receives into the app's currentState field.
 */
package com.sellerex.titan;

class StateChangeListener implements com.a.a.a.a_2.a_3
{
    final GameApp app;

    StateChangeListener(GameApp app)
    {
        this.app = app;
    }

    @Override
    public final void a(boolean state)
    {
        this.app.currentState = state;
    }
}
