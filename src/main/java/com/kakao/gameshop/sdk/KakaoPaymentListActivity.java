/*
 * Shows the user's payment history in a full-screen WebView that loads a server page authorized by
 * the access token from the launching intent. onCreate first copies the host activity's window and
 * cutout settings, then inflates the layout by resource name, makes the close button act as back,
 * configures the WebView and loads the page. A WebViewClient puts the progress bar or the WebView
 * in front while pages load, and onAttachedToWindow makes the top bar taller to clear a cutout in
 * portrait.
 */
package com.kakao.gameshop.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kakao.game.sdk.R;
import com.kakao.util.helper.log.Logger;
import com.teltarix.core.CoreManager;
import com.teltarix.util.DisplayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KakaoPaymentListActivity extends Activity {
    /**
     * The views are looked up in onCreate and stay null until then; the WebView and progress bar
     * are also reached from the WebViewClient callbacks.
     */
    Button closeButton;
    /**
     * Set only on API 28 and above by setVisibility; otherwise it stays 0.
     */
    int displayCutoutMode;
    WebView paymentsListWebView;
    ProgressBar progressBar;

    /**
     * Makes this screen match the host activity's full-screen state; on API 16 and above it needs
     * CoreManager to return a non-null activity.
     */
    @SuppressLint({"NewApi"})
    private void setVisibility() {
        // Below API 16 setSystemUiVisibility is unavailable, so only the fullscreen window flag
        // is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        Activity activity = CoreManager.getInstance().getActivity();
        // Adds the fullscreen and layout-fullscreen bits on top of the host activity's current UI
        // flags.
        getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The host's window flags are added to this window's flags rather than replacing them.
        getWindow().addFlags(activity.getWindow().getAttributes().flags);
        // layoutInDisplayCutoutMode exists from API 28, so the host's cutout handling is copied
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.displayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            getWindow().getAttributes().layoutInDisplayCutoutMode = this.displayCutoutMode;
        }
    }

    /**
     * A positive value from checkCutout is added to the action bar height; for example a 56px bar
     * and an 80px value give a 136px top bar. The cast requires the top bar's parent to be a
     * LinearLayout.
     */
    @Override
    @TargetApi(28)
    public void onAttachedToWindow() {
        int statusBarHeight = DisplayUtil.checkCutout(this);
        if (statusBarHeight > 0 && DisplayUtil.isScreenPortrait(this)) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.payment_top_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.action_bar_height) + statusBarHeight;
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVisibility();
        // getIdentifier returns 0 for an unknown name, so this layout and the view ids below must
        // exist in the app package's resources.
        setContentView(getResources().getIdentifier("kakao_payment_list_activity", "layout", getPackageName()));
        this.paymentsListWebView = (WebView) findViewById(getResources().getIdentifier("payment_list_webview", "id", getPackageName()));
        this.progressBar = (ProgressBar) findViewById(getResources().getIdentifier("payment_list_progress", "id", getPackageName()));
        this.closeButton = (Button) findViewById(getResources().getIdentifier("payment_list_right_close_button", "id", getPackageName()));
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the close button behaves like the system back
                // key.
                KakaoPaymentListActivity.this.onBackPressed();
            }
        });
        WebSettings settings = this.paymentsListWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is blocked; the cookie settings below need API 21 as well.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.setAcceptThirdPartyCookies(this.paymentsListWebView, true);
        }
        Intent intent = getIntent();
        // If encoding fails, the raw token stays as a fallback and goes into the URL unencoded; a
        // missing access_token extra makes encode throw NullPointerException, which the catch does
        // not handle.
        String token = intent.getStringExtra("access_token");
        try {
            // Encoding keeps characters such as + or / in the token from being misread in the
            // query string.
            token = URLEncoder.encode(intent.getStringExtra("access_token"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://" + GameShopServerProtocol.GAME_SHOP_API_AUTHORITY + "/v1/payments/show_payment_list?access_token=" + token + "&access_token_type=2";
        // These callbacks fire for every page the WebView loads, including links followed inside
        // it, so the progress bar shows again on each navigation.
        this.paymentsListWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                KakaoPaymentListActivity.this.progressBar.bringToFront();
                KakaoPaymentListActivity.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Raising the WebView and hiding the bar reverses what onPageStarted did, so the
                // page is on top once loading ends.
                KakaoPaymentListActivity.this.paymentsListWebView.bringToFront();
                KakaoPaymentListActivity.this.progressBar.setVisibility(View.GONE);
            }
        });
        // the access token is left out of the log
        Logger.d("url : https://" + GameShopServerProtocol.GAME_SHOP_API_AUTHORITY + "/v1/payments/show_payment_list");
        this.paymentsListWebView.loadUrl(url);
        this.paymentsListWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends the page's JavaScript console output to the debug log with its line number
                // and source.
                Logger.d(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Logger.d("Console Message!!");
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only calls super, so progress updates have no visible effect; the progress bar
                // depends only on page start and finish.
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
