/*
 * Slides the wrapped WebView between two offsets over a given time. TranslateAnimationListener can
 * hide it when the slide ends.
 */
package com.sellerex.titan;

import android.view.animation.TranslateAnimation;

class TranslateAnimationRunnable
implements Runnable {
    final TitanWebView webView;
    final float fromX;
    final float toX;
    final float fromY;
    final float toY;
    final float durationSeconds;
    final boolean hideOnEnd;
    final GameApp gameApp;

    TranslateAnimationRunnable(TitanWebView titanWebView, float fromX, float toX, float fromY, float toY, float durationSeconds, boolean hideOnEnd, GameApp gameApp) {
        this.webView = titanWebView;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.durationSeconds = durationSeconds;
        this.hideOnEnd = hideOnEnd;
        this.gameApp = gameApp;
    }

    public void run() {
        // Offsets are pixel deltas from the view's own position, as TranslateAnimation's float
        // constructor takes them.
        TranslateAnimation translateAnimation = new TranslateAnimation(this.fromX, this.toX, this.fromY, this.toY);
        // Seconds become milliseconds, cut toward zero: 0.25 gives 250 ms, and 0.0004 gives 0.
        translateAnimation.setDuration((int)(this.durationSeconds * 1000.0f));
        // Fill-after keeps the view drawn at the end offset instead of jumping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new TranslateAnimationListener(this));
        this.webView.webView.startAnimation(translateAnimation);
    }
}
