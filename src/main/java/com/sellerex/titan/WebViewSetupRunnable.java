/*
 * Builds the WebView once for its TitanWebView holder, inside a full-window frame added over the
 * activity content, plus a second full-window container kept on the holder. The WebView starts
 * invisible and fully transparent with a transparent background, and it runs JavaScript with DOM
 * storage. Page events go through a TitanWebViewClient and a TitanWebChromeClient bound to
 * clientView. LayoutRunnable and AlphaRunnable show it later.
 */
package com.sellerex.titan;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

class WebViewSetupRunnable
implements Runnable {
    final TitanWebView webViewHolder;
    final GameApp gameApp;
    final TitanWebView clientView;
    final boolean mediaPlayback;

    WebViewSetupRunnable(TitanWebView titanWebView, GameApp gameApp, TitanWebView clientView, boolean mediaPlayback) {
        this.webViewHolder = titanWebView;
        this.gameApp = gameApp;
        this.clientView = clientView;
        this.mediaPlayback = mediaPlayback;
    }

    public void run() {
        // An existing WebView makes the run do nothing, so repeated setup calls add no extra
        // views.
        if (this.webViewHolder.webView != null) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this.gameApp);
        // The frame fills the window.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Left-to-right keeps placement the same under right-to-left locales; the call
            // needs API 17.
            frameLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        this.gameApp.getWindow().addContentView(frameLayout, layoutParams);
        this.webViewHolder.webView = new WebView(this.gameApp);
        this.webViewHolder.webView.setVisibility(View.INVISIBLE);
        this.webViewHolder.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webViewHolder.webView.setAlpha(0.0f);
        this.webViewHolder.webView.getSettings().setJavaScriptEnabled(true);
        this.webViewHolder.webView.getSettings().setDomStorageEnabled(true);
        // The client and chrome client are inner instances of the holder but are given clientView,
        // which may be a different TitanWebView.
        this.webViewHolder.webView.setWebViewClient(this.webViewHolder.new TitanWebViewClient(this.clientView));
        // The chrome client is kept on the holder as well as set on the WebView.
        this.webViewHolder.chromeClient = this.webViewHolder.new TitanWebChromeClient(this.clientView);
        this.webViewHolder.webView.setWebChromeClient(this.webViewHolder.chromeClient);
        // As a FrameLayout child, the WebView gets MarginLayoutParams, which LayoutRunnable needs
        // to apply its margins.
        frameLayout.addView(this.webViewHolder.webView);
        this.webViewHolder.container = new FrameLayout(this.gameApp);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The container takes no space until used.
        this.webViewHolder.container.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            containerParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        this.gameApp.getWindow().addContentView(this.webViewHolder.container, containerParams);
        // Media may play without a user gesture only when requested; the setting needs API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.mediaPlayback) {
            this.webViewHolder.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }
}
