/*
 * When run, forwards a page-finished URL from a TitanWebViewClient to the TitanWebView that owns
 * it.
 */
package com.sellerex.titan;

class PageFinishedRunnable
implements Runnable {
    final TitanWebView.TitanWebViewClient client;
    final String url;

    PageFinishedRunnable(TitanWebView.TitanWebViewClient titanWebViewClient, String url) {
        this.client = titanWebViewClient;
        this.url = url;
    }

    public void run() {
        this.client.owner.onPageFinished(this.url);
    }
}
