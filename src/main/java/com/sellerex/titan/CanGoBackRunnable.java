/*
 * When run, refreshes the owning TitanWebView's historyAvailable flag from whether its WebView can
 * navigate back.
 */
package com.sellerex.titan;

class CanGoBackRunnable
implements Runnable {
    final TitanWebView.TitanWebViewClient client;

    CanGoBackRunnable(TitanWebView.TitanWebViewClient titanWebViewClient) {
        this.client = titanWebViewClient;
    }

    public void run() {
        this.client.owner.historyAvailable = this.client.owner.webView.canGoBack();
    }
}
