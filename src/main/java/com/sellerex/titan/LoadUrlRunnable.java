/*
 * When run, loads the stored URL into the wrapped WebView.
 */
package com.sellerex.titan;

class LoadUrlRunnable
implements Runnable {
    final TitanWebView webView;
    final String url;

    LoadUrlRunnable(TitanWebView titanWebView, String url) {
        this.webView = titanWebView;
        this.url = url;
    }

    public void run() {
        this.webView.webView.loadUrl(this.url);
    }
}
