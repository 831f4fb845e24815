/*
 * When run, navigates the wrapped WebView one step back in its history.
 */
package com.sellerex.titan;

class GoBackRunnable
implements Runnable {
    final TitanWebView webView;

    GoBackRunnable(TitanWebView titanWebView) {
        this.webView = titanWebView;
    }

    public void run() {
        this.webView.webView.goBack();
    }
}
