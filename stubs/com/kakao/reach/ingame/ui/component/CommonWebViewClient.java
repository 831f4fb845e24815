// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A web view client that hands links of registered schemes (scheme://authority/path) to their
// processors, tells a listener of other pages it loads, and shows the progress bar while one loads.
package com.kakao.reach.ingame.ui.component;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CommonWebViewClient extends WebViewClient {
    public interface UrlSchemeProcessor {
        boolean process(WebView view, String url);

        String getAuthority();

        String getPath();

        String getScheme();
    }

    public interface OnLoadUrlListener {
        void onLoadUrl(String url);
    }

    private final ProgressBar progressBar;
    private final List<UrlSchemeProcessor> processors = new ArrayList<>();
    private OnLoadUrlListener onLoadUrlListener;

    public CommonWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void registerProcessor(UrlSchemeProcessor processor) {
        processors.add(processor);
    }

    public void setOnLoadUrlListener(OnLoadUrlListener listener) {
        onLoadUrlListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        for (UrlSchemeProcessor processor : processors) {
            if (processor.getScheme().equalsIgnoreCase(uri.getScheme())
                    && processor.getAuthority().equalsIgnoreCase(uri.getAuthority())
                    && ("/" + processor.getPath()).equalsIgnoreCase(uri.getPath())) {
                return processor.process(view, url);
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (onLoadUrlListener != null) {
            onLoadUrlListener.onLoadUrl(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
