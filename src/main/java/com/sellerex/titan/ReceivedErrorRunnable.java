/*
 * When run, forwards a WebView error message from a TitanWebViewClient to its owning
 * TitanWebView's onReceivedError.
 */
package com.sellerex.titan;

class ReceivedErrorRunnable
implements Runnable {
    final TitanWebView.TitanWebViewClient client;
    final String errorMessage;

    ReceivedErrorRunnable(TitanWebView.TitanWebViewClient titanWebViewClient, String errorMessage) {
        this.client = titanWebViewClient;
        this.errorMessage = errorMessage;
    }

    public void run() {
        this.client.owner.onReceivedError(this.errorMessage);
    }
}
