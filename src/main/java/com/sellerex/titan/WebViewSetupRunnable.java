package com.sellerex.titan;

import android.os.Build;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Builds the WebView and its overlay container once; later runs return early when the WebView
 * exists.
 */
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
        // Guard against adding a second WebView and container to the window.
        if (this.webViewHolder.webView != null) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this.gameApp);
        // -1 is MATCH_PARENT, so the frame fills the window.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        if (Build.VERSION.SDK_INT >= 17) {
            // 0 is left-to-right, keeping placement the same under right-to-left locales; the call
            // needs API 17.
            frameLayout.setLayoutDirection(0);
        }
        this.gameApp.getWindow().addContentView(frameLayout, layoutParams);
        this.webViewHolder.webView = new WebView(this.gameApp);
        // Starts invisible and fully transparent until it is laid out and shown.
        this.webViewHolder.webView.setVisibility(4);
        this.webViewHolder.webView.setBackgroundColor(0);
        this.webViewHolder.webView.setAlpha(0.0f);
        this.webViewHolder.webView.getSettings().setJavaScriptEnabled(true);
        this.webViewHolder.webView.getSettings().setDomStorageEnabled(true);
        this.webViewHolder.webView.setWebViewClient(this.webViewHolder.new TitanWebViewClient(this.clientView));
        // The chrome client is stored on the holder as well as set on the WebView.
        this.webViewHolder.chromeClient = this.webViewHolder.new TitanWebChromeClient(this.clientView);
        this.webViewHolder.webView.setWebChromeClient(this.webViewHolder.chromeClient);
        frameLayout.addView(this.webViewHolder.webView);
        this.webViewHolder.container = new FrameLayout(this.gameApp);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -1);
        // 8 is GONE, so the container takes no space until used.
        this.webViewHolder.container.setVisibility(8);
        if (Build.VERSION.SDK_INT >= 17) {
            containerParams.setLayoutDirection(0);
        }
        this.gameApp.getWindow().addContentView(this.webViewHolder.container, containerParams);
        // Media may play without a user gesture only when requested; the setting needs API 17.
        if (Build.VERSION.SDK_INT >= 17 && this.mediaPlayback) {
            this.webViewHolder.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }
}
