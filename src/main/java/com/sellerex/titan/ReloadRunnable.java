/*
 * When run, reloads the current page in the wrapped WebView.
 */
package com.sellerex.titan;

class ReloadRunnable
implements Runnable {
    final TitanWebView webView;

    ReloadRunnable(TitanWebView titanWebView) {
        this.webView = titanWebView;
    }

    public void run() {
        this.webView.webView.reload();
    }
}
