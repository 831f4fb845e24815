package com.sellerex.titan;

import android.view.View;

/**
 * Makes the WebView transparent and invisible, then hides the keyboard.
 */
class HideWebViewRunnable
implements Runnable {
    final TitanWebView webView;

    HideWebViewRunnable(TitanWebView titanWebView) {
        this.webView = titanWebView;
    }

    public void run() {
        this.webView.webView.setAlpha(0.0f);
        this.webView.webView.setVisibility(View.INVISIBLE);
        TitanWebView.hideKeyboard(this.webView);
    }
}
