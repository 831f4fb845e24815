// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// A dialog around a web view that loads the given page (posting the given body, if any). A link
// that leaves the web (any scheme but http/https) is the page's deep link for the game: it is kept
// and closes the dialog.
package com.teltarix.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebDialog extends Dialog {
    public static class Settings {
        final boolean isActivity;

        Settings(boolean isActivity) {
            this.isActivity = isActivity;
        }

        public static class Builder {
            private boolean isActivity;

            public Builder setIsActivity(boolean isActivity) {
                this.isActivity = isActivity;
                return this;
            }

            public Settings build() {
                return new Settings(isActivity);
            }
        }
    }

    private final WebView webView;
    private String deepLinkUrl;

    public WebDialog(Activity activity, String url, byte[] postData) {
        super(activity);
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                deepLinkUrl = link;
                dismiss();
                return true;
            }
        });
        if (postData != null) {
            webView.postUrl(url, postData);
        } else {
            webView.loadUrl(url);
        }
    }

    public WebDialog(Activity activity, String url, Settings settings) {
        this(activity, url, (byte[]) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(webView);
    }

    public WebView getWebView() {
        return webView;
    }

    public void hideTopbar() {
        // the dialog has no top bar of its own
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void onConfigurationChanged() {
        webView.requestLayout();
    }
}
