/*
 * When run, loads an HTML string into the wrapped WebView as text/html data with no encoding
 * given.
 */
package com.sellerex.titan;

class LoadHtmlRunnable
implements Runnable {
    final TitanWebView webView;
    final String html;

    LoadHtmlRunnable(TitanWebView titanWebView, String html) {
        this.webView = titanWebView;
        this.html = html;
    }

    public void run() {
        this.webView.webView.loadData(this.html, "text/html", null);
    }
}
