// Stand-in for the native game engine's side of a web view: Robolectric routes TitanWebView's
// native methods here, and each records what the Java side hands the engine. The engine takes over
// no URL, so every link loads in the web view.
package engine;

import com.sellerex.titan.TitanWebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = TitanWebView.class, isInAndroidSdk = false)
public class ShadowTitanWebView {
    @Implementation
    protected void onPageStarted(String url) {
        Engine.received("onPageStarted", url);
    }

    @Implementation
    protected void onPageFinished(String url) {
        Engine.received("onPageFinished", url);
    }

    @Implementation
    protected void onReceivedError(String url) {
        Engine.received("onReceivedError", url);
    }

    @Implementation
    protected boolean shouldOverrideUrlLoading(String url) {
        Engine.received("shouldOverrideUrlLoading", url);
        return false;
    }

    @Implementation
    protected void onSwipeRight() {
        Engine.received("onSwipeRight");
    }

    @Implementation
    protected void hideNative() {
        Engine.received("hideNative");
    }
}
