/*
 * A SurfaceView that forwards its surface lifecycle and touch input to the native game through
 * GameApp's static native hooks, and does nothing while the native library is unloaded. The
 * surface callbacks pass the Android Surface on creation, resize and destruction. onTouchEvent
 * flattens each MotionEvent into calls of (action, x, y, pointer id): one call per down or up, and
 * one per pointer for moves. Joystick moves that arrive as generic motion are consumed without
 * being forwarded.
 */
package com.sellerex.titan;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GL2JNISurfaceView extends SurfaceView
        implements SurfaceHolder.Callback {
    /**
     * Set only in surfaceChanged, so surfaceDestroyed reports the surface from the last resize. It
     * is still null if destruction comes before any change.
     */
    private Surface surface;

    /**
     * A plain value holder. onTouchEvent fills one and passes its fields to nOnTouchEvent one by
     * one.
     */
    public static class TouchEvent {
        public int touchX, touchY;
        public int pointerId;
        public int action;
    }

    public GL2JNISurfaceView(Context context) {
        super(context);
        init();
    }

    private void init() {

        // Use a surface holder to register as a callback. We need to do this to get notified
        // when our surface is created and destroyed.
        getHolder().addCallback(this);

        // Initialize free pointer id storage
        for (int i = 0; i < 10; ++i) {
            freePointerIds.add(i);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // If the native library is not loaded, the callback is dropped and never replayed, so
        // native code misses this surface.
        if (GameApp.isNativeLibraryLoaded())
            GameApp.nOnSurfaceCreated(surfaceHolder.getSurface());
    }

    // Called immediately after the size of the surface has changed
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        surface = surfaceHolder.getSurface();
        if (GameApp.isNativeLibraryLoaded())
            GameApp.nOnSurfaceChanged(surface, width, height);
    }

    // Called immediately before the surface is destroyed
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (GameApp.isNativeLibraryLoaded())
            GameApp.nOnSurfaceDestroyed(surface);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The source is a bit mask, so the test checks that all SOURCE_JOYSTICK bits are set. A
        // device that also reports other source bits still matches.
        int eventSource = event.getSource();

        // Consume joystick movements
        if ((eventSource & InputDevice.SOURCE_JOYSTICK)
                == InputDevice.SOURCE_JOYSTICK
                && event.getAction() == MotionEvent.ACTION_MOVE) {
            event.getHistorySize();
            return true;
        }
        // Pass through for generic event handling
        return super.onGenericMotionEvent(event);
    }

    public static class TouchInfo {
        public TouchInfo(int x, int y) {
            this.startX = x;
            this.startY = y;
        }
        public int startX;
        public int startY;
    }

    private final HashMap<Integer, TouchInfo> touchInfos = new HashMap<>();

    // Manage available finger slots
    private final Set<Integer> freePointerIds = new HashSet<Integer>(10);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (GameApp.isNativeLibraryLoaded() == false) {
            // Returning false while native code is absent lets the view decline the gesture, so
            // the later events of that gesture are not delivered here.
            return false;
        }

        TouchEvent touch = new TouchEvent();

        // The masked action drops the pointer-index bits. A second finger going down reads as
        // ACTION_POINTER_DOWN with actionIndex 1, and getPointerId maps that index to the finger's
        // stable id.
        final int actionIndex = event.getActionIndex();
        final int action = event.getActionMasked();
        final int pointerId = event.getPointerId(actionIndex);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Primary and extra fingers are both reported as ACTION_DOWN, so native code tells
                // them apart only by pointer id.
                touch.action = MotionEvent.ACTION_DOWN;
                touch.touchX = (int) event.getX(actionIndex);
                touch.touchY = (int) event.getY(actionIndex);
                touch.pointerId = pointerId;
                break;

            // One move event carries every active pointer, so two fingers down produce two
            // nOnTouchEvent calls. touch is then cleared so nothing is sent again after the
            // switch.
            case MotionEvent.ACTION_MOVE:
                // Moves are sent per pointer right away
                for (int i = 0; i < event.getPointerCount(); i++) {
                    TouchEvent t = new TouchEvent();
                    t.action = MotionEvent.ACTION_MOVE;
                    t.pointerId = event.getPointerId(i);
                    t.touchX = (int) event.getX(i);
                    t.touchY = (int) event.getY(i);

                    GameApp.nOnTouchEvent(t.action, t.touchX, t.touchY, t.pointerId);
                    touch = null;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touch.action = MotionEvent.ACTION_UP;
                touch.touchX = (int) event.getX(actionIndex);
                touch.touchY = (int) event.getY(actionIndex);
                touch.pointerId = pointerId;
                break;

            case MotionEvent.ACTION_CANCEL:
                // Only the action is set, so cancel reaches native code with coordinates 0,0 and
                // pointer id 0 from the fresh TouchEvent.
                touch.action = MotionEvent.ACTION_CANCEL;
                break;
        }

        if (touch != null) {
            GameApp.nOnTouchEvent(touch.action, touch.touchX, touch.touchY, touch.pointerId);
        }
        // Once native code is loaded, every event is reported as handled, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }
}
