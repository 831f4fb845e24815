/*
 * Grows the scan screen's back button once it has been laid out. It animates from the zero scale
 * set in applyAnimation to the locale's horizontal scale and full height, after a 300 ms delay and
 * over 300 ms.
 */
package app.scancode;

import android.view.View;

import app.animation.Interpolators;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NavigationScaleAction extends Lambda implements Function0 {

    public NavigationScaleAction(View view, float scale, ScanCodeFragment.ScanCodeNavigationFragment fragment) {
        super(0);
        this.view = view;
        this.scale = scale;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // This runs after layout, so it is skipped when the fragment has been removed in the
        // meantime.
        if (fragment.isAdded()) {
            view.animate().scaleX(scale).scaleY(1.0F).setStartDelay(300L).setDuration(300L).setInterpolator(Interpolators.EASE_IN_OUT).start();
        }
        return Unit.INSTANCE;
    }

    public final View view;
    public final float scale;
    public final ScanCodeFragment.ScanCodeNavigationFragment fragment;
}
