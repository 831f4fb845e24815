package com.sellerex.titan;

/**
 * Makes the WebView transparent and invisible, then calls access$4000 on the holder.
 */
class HideWebViewRunnable
implements Runnable {
    final TitanWebView webView;

    HideWebViewRunnable(TitanWebView titanWebView) {
        this.webView = titanWebView;
    }

    public void run() {
        this.webView.webView.setAlpha(0.0f);
        this.webView.webView.setVisibility(4);
        TitanWebView.access$4000(this.webView);
    }
}
