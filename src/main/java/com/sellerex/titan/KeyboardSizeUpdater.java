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
        float size = VirtualKeyboardHandler.getKeyboardSize(this.app.rootLayout.getHeight());
        if (size != this.app.keyboardSize) {
            this.app.keyboardSize = size;
            // The engine hears the keyboard's width (the game's, while it shows) and height.
            VirtualKeyboardHandler.keyboardSizeChanged(size > 0 ? this.app.rootLayout.getWidth() : 0, size);
        }
    }
}
