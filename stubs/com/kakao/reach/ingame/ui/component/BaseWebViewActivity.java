// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// An activity around a web view that opens at its home URL; the URL it is asked for comes in the
// intent's "url".
package com.kakao.reach.ingame.ui.component;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public abstract class BaseWebViewActivity extends Activity {
    protected WebView webView;
    protected String requestUrl;

    public abstract String getHomeUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestUrl = getIntent().getStringExtra("url");
    }

    protected void requestGoHome() {
        webView.loadUrl(getHomeUrl());
    }
}
