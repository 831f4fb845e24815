/*
 * Checks that the game's SurfaceView passes surface lifecycle, multi-touch, display and cutout
 * events on to the engine's native entry points. Each event is driven through Android's own
 * callback or dispatch path, and Engine.calls(), the ordered record of native calls, is compared
 * with one expected list.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowInsets;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SurfaceAndDisplayTest {
    @Test
    public void surfaceTouchesDisplaysAndCutoutReachTheEngine() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        SurfaceView view = (SurfaceView) game.getView();
        SurfaceHolder holder = view.getHolder();
        // Every registered callback gets create, a change to 1080x1920 in format 1, and destroy,
        // yet the expected list has each only once.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 1080, 1920);
            callback.surfaceDestroyed(holder);
        }

        long now = SystemClock.uptimeMillis();
        // Two pointers with ids 0 and 1, at (10, 20) and (300, 400), are shared by all four
        // events.
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[0].id = 0;
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[0].y = 20;
        coords[1].x = 300;
        coords[1].y = 400;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pointer index 1 is shifted into the action, so only the second finger goes down. The
        // engine gets it as action 0 for pointer 1 at (300, 400), and the move becomes one
        // action-2 call per pointer.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger's up reaches the engine as action 1 for pointer 1 only; pointer 0 is
        // never lifted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));

        // Adding, reconfiguring and removing a display are each recorded with the id that
        // addDisplay returned.
        int display = ShadowDisplayManager.addDisplay("w480dp-h800dp");
        ShadowDisplayManager.changeDisplay(display, "w800dp-h480dp");
        ShadowDisplayManager.removeDisplay(display);

        // A cutout whose only inset is 96 px at the top becomes setSafeMargins[0, 96, 0, 0]; the
        // bounding rectangle does not change the margins. The idle runs anything the dispatches
        // posted before the record is read.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 96, 0, 0), null, new Rect(400, 0, 680, 96), null, null);
        view.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        TestGame.idle();

        assertEquals(Arrays.asList(
                "nOnSurfaceCreated", "nOnSurfaceChanged[1080, 1920]", "nOnSurfaceDestroyed",
                "nOnTouchEvent[0, 10, 20, 0]", "nOnTouchEvent[0, 300, 400, 1]",
                "nOnTouchEvent[2, 10, 20, 0]", "nOnTouchEvent[2, 300, 400, 1]", "nOnTouchEvent[1, 300, 400, 1]",
                "nOnDisplayAdded[" + display + "]", "nOnDisplayChanged[" + display + "]", "nOnDisplayRemoved[" + display + "]",
                "setSafeMargins[0, 96, 0, 0]"), Engine.calls());
    }
}
