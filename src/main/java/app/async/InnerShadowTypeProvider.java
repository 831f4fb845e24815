/*
 * Chooses the layer type for views with an inner shadow: hardware from Android P (API 28) onward,
 * software before that.
 */
package app.async;

import android.os.Build;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class InnerShadowTypeProvider implements Function0<Integer> {
    public static final InnerShadowTypeProvider INSTANCE = new InnerShadowTypeProvider();

    @Override
    public Integer invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return View.LAYER_TYPE_HARDWARE;
        } else {
            return View.LAYER_TYPE_SOFTWARE;
        }
    }
}
