/*
 * Installs swipe handling on the wrapped WebView. It builds a GestureDetector around a
 * SwipeListener for the swipe target and routes every touch on the WebView through it.
 */
package com.sellerex.titan;

import android.view.GestureDetector;

class GestureSetupRunnable
implements Runnable {
    final TitanWebView webView;
    final TitanWebView swipeView;

    GestureSetupRunnable(TitanWebView titanWebView, TitanWebView swipeView) {
        this.webView = titanWebView;
        this.swipeView = swipeView;
    }

    public void run() {
        GestureDetector gestureDetector = new GestureDetector(GameApp.getInstance(), this.webView.new SwipeListener(this.swipeView));
        this.webView.webView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
    }
}
