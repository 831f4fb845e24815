/*
 * Calls hideNative on the TitanWebView whose slide animation just ended;
 * TranslateAnimationListener queues it.
 */
package com.sellerex.titan;

class HideNativeRunnable
implements Runnable {
    final TranslateAnimationListener listener;

    HideNativeRunnable(TranslateAnimationListener translateAnimationListener) {
        this.listener = translateAnimationListener;
    }

    public void run() {
        this.listener.owner.webView.hideNative();
    }
}
