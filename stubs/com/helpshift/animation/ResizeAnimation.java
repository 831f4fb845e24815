// Stand-in for the support SDK's UI animation (a row shrinking away), which no registry serves:
// the view's height goes from its own to none.
package com.helpshift.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private final View view;
    private final int startHeight;

    public ResizeAnimation(View view) {
        this.view = view;
        this.startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (startHeight * (1 - interpolatedTime));
        view.requestLayout();
    }
}
