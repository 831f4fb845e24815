/*
 * Launches the game, checks that its SurfaceView is attached to a window, then fires the view's
 * surface callbacks by hand so the engine records that it received a surface.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAppStartTest {
    @Test
    public void launcherIntentStartsTheGameAndHandsTheEngineItsSurface() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        SurfaceView view = (SurfaceView) game.getView();

        assertTrue(view.isAttachedToWindow());
        // Robolectric creates no real surface, so every callback registered on the fake holder is
        // called with the view's own holder.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        assertTrue(Engine.hasReceived("nOnSurfaceCreated"));
    }
}
