/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package app.async;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets a text view's typeface from a font file in the app's assets; without a path, or when the
 * file is not there, the view keeps its typeface.
 */
public final class FontHelper {

    public static void applyFont(TextView view, String path) {
        if (path == null) {
            return;
        }
        try {
            view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), path));
        } catch (RuntimeException missingFont) {
            // The font is not bundled: the view keeps its typeface.
        }
    }

    /**
     * Bit 1 of mask drops the given path: mask 1 leaves the view's typeface as it is, and mask 0
     * applies path.
     */
    public static void applyFont$default(TextView view, String path, int mask) {
        applyFont(view, (mask & 1) != 0 ? null : path);
    }

    private FontHelper() {
    }
}
