package com.sellerex.titan;

class KeyboardSizeUpdater implements Runnable
{
    final GameApp app;

    KeyboardSizeUpdater(GameApp app)
    {
        this.app = app;
    }

    @Override
    public void run() {
        // Reads the root layout height at run time, so it should run after layout changes.
        this.app.keyboardSize = VirtualKeyboardHandler.getKeyboardSize(this.app.rootLayout.getHeight());
    }
}
