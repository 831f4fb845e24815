/*
 * Finishes a slide started by TranslateAnimationRunnable. When its hide flag is set, the WebView
 * and its parent leave the layout and hideNative is queued.
 */
package com.sellerex.titan;

import android.view.View;
import android.view.animation.Animation;

class TranslateAnimationListener
implements Animation.AnimationListener {
    final TranslateAnimationRunnable owner;

    TranslateAnimationListener(TranslateAnimationRunnable translateAnimationRunnable) {
        this.owner = translateAnimationRunnable;
    }


    public void onAnimationEnd(Animation animation) {
        // Without the hide flag, the view stays where the fill-after animation left it.
        if (this.owner.hideOnEnd) {
            this.owner.webView.webView.setVisibility(View.GONE);
            ((View)this.owner.webView.webView.getParent()).setVisibility(View.GONE);
            this.owner.gameApp.runOnView(new HideNativeRunnable(this));
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
