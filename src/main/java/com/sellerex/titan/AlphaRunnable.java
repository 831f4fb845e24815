/*
 * Applies a stored alpha to the wrapped WebView when run, where 0 is fully transparent and 1 is
 * opaque.
 */
package com.sellerex.titan;

class AlphaRunnable
implements Runnable {
    final TitanWebView webView;
    final float alpha;

    AlphaRunnable(TitanWebView titanWebView, float alpha) {
        this.webView = titanWebView;
        this.alpha = alpha;
    }

    public void run() {
        this.webView.webView.setAlpha(this.alpha);
    }
}
