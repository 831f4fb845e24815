/*
 * Creates the shadow shape as a GradientDrawable in the shadow colour, with its top and bottom
 * corner pairs either rounded or square depending on the shape.
 */
package app.shadow;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drop shadows drawn behind a view's background (see ShadowDrawable): a rounded rectangle of the
 * shadow colour, with the corners of the edges that the shape shows rounded.
 */
public final class ShadowDrawables {

    public enum ShadowShape { FULL, TOP, BOTTOM, MIDDLE }

    public static Drawable createShadow(Resources resources, int color, float size, float cornerRadius, ShadowShape shape) {
        // Example: cornerRadius 8 and size 4 give a radius of 10. TOP rounds the top-left and
        // top-right corners by 10 and leaves the bottom square, and MIDDLE leaves all four corners
        // square.
        float radius = cornerRadius + size / 2.0F;
        float top = shape == ShadowShape.FULL || shape == ShadowShape.TOP ? radius : 0.0F;
        float bottom = shape == ShadowShape.FULL || shape == ShadowShape.BOTTOM ? radius : 0.0F;
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(color);
        shadow.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        return shadow;
    }

    private ShadowDrawables() {
    }
}
