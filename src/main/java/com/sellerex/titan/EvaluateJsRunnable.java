/*
 * When run, executes a script string in the wrapped WebView by loading it as a javascript: URL.
 */
package com.sellerex.titan;

class EvaluateJsRunnable
implements Runnable {
    final TitanWebView webView;
    final String script;

    EvaluateJsRunnable(TitanWebView titanWebView, String script) {
        this.webView = titanWebView;
        this.script = script;
    }

    public void run() {
        this.webView.webView.loadUrl("javascript:" + this.script);
    }
}
