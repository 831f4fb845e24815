/*
 * When run, forwards a page-started URL from a TitanWebViewClient to the TitanWebView that owns
 * it.
 */
package com.sellerex.titan;

class PageStartedRunnable
implements Runnable {
    final TitanWebView.TitanWebViewClient client;
    final String url;

    PageStartedRunnable(TitanWebView.TitanWebViewClient titanWebViewClient, String url) {
        this.client = titanWebViewClient;
        this.url = url;
    }

    public void run() {
        this.client.owner.onPageStarted(this.url);
    }
}
