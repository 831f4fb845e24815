/*
 * Makes the wrapped WebView and its parent visible, then places the WebView at the given margins
 * and size.
 */
package com.sellerex.titan;

import android.view.View;
import android.view.ViewGroup;

class LayoutRunnable
implements Runnable {
    final TitanWebView webView;
    final int leftMargin;
    final int topMargin;
    final int width;
    final int height;

    LayoutRunnable(TitanWebView titanWebView, int leftMargin, int topMargin, int width, int height) {
        this.webView = titanWebView;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.width = width;
        this.height = height;
    }

    public void run() {
        // Both views become visible even when the layout params below cannot be changed.
        this.webView.webView.setVisibility(View.VISIBLE);
        ((View)this.webView.webView.getParent()).setVisibility(View.VISIBLE);
        // Only margin-capable params can carry the position. With any other type, the view stays
        // visible at its old size and place.
        if (!(this.webView.webView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)this.webView.webView.getLayoutParams();
        marginLayoutParams.width = this.width;
        marginLayoutParams.height = this.height;
        marginLayoutParams.leftMargin = this.leftMargin;
        marginLayoutParams.topMargin = this.topMargin;
        // Setting the params back makes the view re-measure with the new width, height and
        // margins.
        this.webView.webView.setLayoutParams(marginLayoutParams);
    }
}
