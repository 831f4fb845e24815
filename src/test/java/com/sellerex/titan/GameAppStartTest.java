package com.sellerex.titan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;


import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAppStartTest {
    @Test
    public void launcherIntentStartsTheGameAndHandsTheEngineItsSurface() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        GameApp game = (GameApp) Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(game.getView().isAttachedToWindow());
        for (SurfaceHolder.Callback callback : shadowOf((android.view.SurfaceView) game.getView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(((android.view.SurfaceView) game.getView()).getHolder());
        }
        assertTrue(Engine.hasReceived("nOnSurfaceCreated"));
    }
}
