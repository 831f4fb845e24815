/*
 * When run, sets or clears keep-screen-on on the GL surface view, so the display stays awake only
 * while the flag is true.
 */
package com.sellerex.titan;

final class KeepScreenOnRunnable
implements Runnable {
    final GL2JNISurfaceView surfaceView;
    final boolean keepOn;

    KeepScreenOnRunnable(GL2JNISurfaceView surfaceView, boolean keepOn) {
        this.surfaceView = surfaceView;
        this.keepOn = keepOn;
    }

    public final void run() {
        this.surfaceView.setKeepScreenOn(this.keepOn);
    }
}
