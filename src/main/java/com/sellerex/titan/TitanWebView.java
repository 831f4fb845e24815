/*
 * Lets native code drive an Android WebView. Each public command is posted to the UI thread with
 * GameApp.runOnUiThread, so it returns at once and may be called from any thread. WebView and
 * gesture callbacks go back out through runnables posted with GameApp.runOnView. objPtr is a
 * handle the native side sets and clears. Custom (fullscreen) view state is static, so only one
 * custom view can be shown across all instances. canGoBack reads the cached historyAvailable field
 * instead of asking the WebView.
 */
package com.sellerex.titan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class TitanWebView
{
    WebView webView;
    /**
     * Hosts the custom view. The inner chrome client shows and hides it through the enclosing
     * instance.
     */
    FrameLayout container;
    TitanWebChromeClient chromeClient;
    /**
     * Starts at 0; setObjPtr stores the native handle and resetObjPtr returns it to 0.
     */
    long objPtr = 0;
    /**
     * Returned by canGoBack; the WebView is not asked at call time.
     */
    boolean historyAvailable;

    // clears the native object pointer
    static long resetObjPtr(TitanWebView view, long value)
    {
        // The value argument plays no part; the field and the return value are always 0.
        view.objPtr = 0;
        return 0;
    }

    public long getObjPtr()
    {
        return objPtr;
    }

    public void setObjPtr(long objPtr)
    {
        this.objPtr = objPtr;
    }

    /**
     * Static, so a second onShowCustomView from any instance is refused while this is non-null.
     */
    private static View customView = null;
    /**
     * Records which chrome client showed the current custom view, so the static hideCustomView can
     * route the hide to it.
     */
    private static TitanWebChromeClient customViewClient = null;
    /**
     * Per instance. It is set when a custom view is shown and called on hide to tell the WebView
     * the view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback = null;

    public static boolean isInCustomView()
    {
        return customView != null;
    }

    public static void hideCustomView()
    {
        // Does nothing when no custom view is showing.
        if(customViewClient == null)
        {
            return;
        }
        customViewClient.onHideCustomView();
    }

    class SwipeListener extends GestureDetector.SimpleOnGestureListener
    {
        TitanWebView owner;

        public SwipeListener(TitanWebView owner)
        {
            this.owner = owner;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            float SWIPE_MIN_DISTANCE = 120;
            float SWIPE_THRESHOLD_VELOCITY = 200;

            // Only a rightward drag counts, because the distance is not made absolute. Example:
            // e1.x 100 and e2.x 250 give 150 > 120, and velocityX -300 gives abs 300 > 200, so a
            // swipe-right is posted. A drag from 250 to 100 gives -150 and is ignored.
            if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
            {
                GameApp app = GameApp.getInstance();
                app.runOnView(new SwipeRightRunnable(this));
            }
            // Returning false leaves the fling unconsumed whether or not a swipe was detected.
            return false;
        }
    }

    public class TitanWebViewClient extends WebViewClient
    {
        TitanWebView owner;

        public TitanWebViewClient(TitanWebView owner)
        {
            this.owner = owner;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            GameApp app = GameApp.getInstance();
            // Only the URL is forwarded; the favicon is dropped.
            app.runOnView(new PageStartedRunnable(this, url));
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            GameApp app = GameApp.getInstance();

            // The history check is posted to the UI thread, while the page-finished notice goes
            // through runOnView.
            app.runOnUiThread(new CanGoBackRunnable(this));
            app.runOnView(new PageFinishedRunnable(this, url));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            GameApp app = GameApp.getInstance();
            // Only the failing URL is forwarded; the error code and description are dropped.
            app.runOnView(new ReceivedErrorRunnable(this, failingUrl));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            super.shouldOverrideUrlLoading(view, url);
            GameApp context = GameApp.getInstance();
            // The answer comes synchronously from native code. Returning true stops this WebView
            // from loading the URL itself.
            return owner.shouldOverrideUrlLoading(url);
        }
    }

    public class TitanWebChromeClient extends WebChromeClient
    {
        private TitanWebView owner;

        public TitanWebChromeClient(TitanWebView owner)
        {
            this.owner = owner;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // Refuses a second custom view by telling its callback it is already hidden, so the
            // first view stays up.
            if (customView != null)
            {
                callback.onCustomViewHidden();
                return;
            }

            // The static fields are set before the view is attached, so isInCustomView is already
            // true while it is being added.
            customView = view;
            customViewClient = this;

            container.setVisibility(View.VISIBLE);
            container.addView(view);

            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView()
        {
            // The super call runs first, and the method then returns early if no custom view is
            // active. A repeated hide is therefore harmless.
            super.onHideCustomView();

            if(customView == null)
            {
                return;
            }

            container.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            container.removeView(customView);
            // The WebView is told the view is gone before the static state is cleared, so
            // isInCustomView is still true during that callback.
            customViewCallback.onCustomViewHidden();

            customView = null;
            customViewClient = null;
        }
    }

    /**
     * Implemented in native code, which receives the page, error, URL-loading and swipe events.
     */
    public native void onPageStarted(String url);

    public native void onPageFinished(String url);

    public native void onReceivedError(String url);

    public native boolean shouldOverrideUrlLoading(String url);

    public native void onSwipeRight();

    public native void hideNative();

    public void init(boolean mediaPlayback)
    {
        GameApp context = GameApp.getInstance();
        // The instance is passed twice, so the setup runnable gets it in two roles.
        context.runOnUiThread(new WebViewSetupRunnable(this, context, this, mediaPlayback));
    }

    public void close()
    {
        GameApp.getInstance().runOnUiThread(new WebViewHideRunnable(this));
    }

    public void loadURL(String url)
    {
        GameApp.getInstance().runOnUiThread(new LoadUrlRunnable(this, url));
    }

    public void loadHTML(String html)
    {
        GameApp.getInstance().runOnUiThread(new LoadHtmlRunnable(this, html));
    }

    public void eval(String code)
    {
        GameApp.getInstance().runOnUiThread(new EvaluateJsRunnable(this, code));
    }

    public void show(int x, int y, int w, int h)
    {
        GameApp.getInstance().runOnUiThread(new LayoutRunnable(this, x, y, w, h));
    }

    public void moveView(float x1, float y1, float x2, float y2, float timeScale, float z2, float duration, boolean resetPositionAfterDone)
    {
        GameApp context = GameApp.getInstance();
        // The runnable receives x1, x2, y1, y2 in that order, unlike this method's x1, y1, x2, y2.
        context.runOnUiThread(new TranslateAnimationRunnable(this, x1, x2, y1, y2, duration, resetPositionAfterDone, context));
    }

    public void slideUp(View toView)
    {
        // Runs on the caller's thread rather than being posted, so it must be called from the UI
        // thread.
        toView.setVisibility(View.VISIBLE);
    }

    public void setAlpha(float alpha)
    {
        GameApp.getInstance().runOnUiThread(new AlphaRunnable(this, alpha));
    }

    public void hide()
    {
        GameApp.getInstance().runOnUiThread(new HideWebViewRunnable(this));
    }

    public boolean isVisible()
    {
        // Reads the WebView synchronously, unlike the posted commands, so it reflects only work
        // already done on the UI thread.
        return webView.getVisibility() == View.VISIBLE;
    }

    public void goBack()
    {
        GameApp.getInstance().runOnUiThread(new GoBackRunnable(this));
    }

    public void reload()
    {
        GameApp.getInstance().runOnUiThread(new ReloadRunnable(this));
    }

    public boolean canGoBack()
    {
        // Returns the cached flag; it can lag behind the WebView until the next page finishes
        // loading.
        return historyAvailable;
    }

    public void addSwipeRightRecognizer()
    {
        GameApp.getInstance().runOnUiThread(new GestureSetupRunnable(this, this));
    }

    // hides the soft keyboard and restores the system UI flags
    static void hideKeyboard(TitanWebView view)
    {
        GameApp context = GameApp.getInstance();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard hide is skipped if the input service is missing, but focus and the UI flags
        // are still reset.
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(view.webView.getWindowToken(), 0);
        }
        view.webView.clearFocus();
        context.setSystemUiVisibility();
        // The system UI flags are set now and again 2000 ms later through GameApp.
        context.setSystemUiVisibilityDelayed(2000L);
    }
}
