/*
 * Hides and resets the wrapped WebView: it clears history and cache, loads a blank page, frees
 * memory, and removes the parent from layout.
 */
package com.sellerex.titan;

import android.view.View;

class WebViewHideRunnable
implements Runnable {
    final TitanWebView webView;

    WebViewHideRunnable(TitanWebView titanWebView) {
        this.webView = titanWebView;
    }

    public void run() {
        this.webView.hide();
        this.webView.webView.clearHistory();
        this.webView.webView.clearCache(true);
        // Loading about:blank replaces the current page, so its content no longer stays loaded.
        this.webView.webView.loadUrl("about:blank");
        this.webView.webView.freeMemory();
        ((View)this.webView.webView.getParent()).setVisibility(View.GONE);
        // Clears the holder's native object pointer.
        TitanWebView.resetObjPtr(this.webView, 0);
    }
}
