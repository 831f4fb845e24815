/*
 * Builds nine-patch shadow drawables from small bitmaps, kept in a static cache with one bitmap
 * per distinct set of shadow parameters. createShadowDrawable makes a ShadowDetails key and draws
 * and stores the bitmap under a lock when the key is new. It then passes the cached bitmap and its
 * margins to NinePatchBuilder. Each bitmap is a rounded rectangle in the given color whose edges
 * are darkened by a shadow cast inward from the frame around it.
 */
package app.shadow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShadowRenderer {

    public static final ShadowRenderer INSTANCE = new ShadowRenderer();

    /**
     * Keyed by ShadowDetails value equality. Nothing in this class removes entries.
     */
    public static final Map<ShadowDetails, Bitmap> cache = new LinkedHashMap<>();

    /**
     * Cache key: two details are equal only when all six fields match, with floats compared by
     * Float.compare. hashCode combines the same fields.
     */
    public static final class ShadowDetails {

        public final int color;
        public final float dx;
        public final float dy;
        public final float radius;
        public final float alpha;
        public final float cornerRadius;

        public ShadowDetails(int color, float dx, float dy, float radius, float alpha, float cornerRadius) {
            this.color = color;
            this.dx = dx;
            this.dy = dy;
            this.radius = radius;
            this.alpha = alpha;
            this.cornerRadius = cornerRadius;
        }

        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ShadowDetails) {
                    ShadowDetails other = (ShadowDetails) o;
                    if (this.color == other.color && Float.compare(this.dx, other.dx) == 0 && Float.compare(this.dy, other.dy) == 0 && Float.compare(this.radius, other.radius) == 0 && Float.compare(this.alpha, other.alpha) == 0 && Float.compare(this.cornerRadius, other.cornerRadius) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            int result = this.color;
            result = result * 31 + Float.hashCode(this.dx);
            result = result * 31 + Float.hashCode(this.dy);
            result = result * 31 + Float.hashCode(this.radius);
            result = result * 31 + Float.hashCode(this.alpha);
            result = result * 31 + Float.hashCode(this.cornerRadius);
            return result;
        }

        public String toString() {
            return "ShadowDetails(color=" + this.color + ", dx=" + this.dx + ", dy=" + this.dy + ", radius=" + this.radius + ", alpha=" + this.alpha + ", cornerRadius=" + this.cornerRadius + ")";
        }
    }

    @Nullable
    public final Drawable createShadowDrawable(@NotNull Resources resources, int color, float dx, float dy, float radius, float alpha, float cornerRadius) {
        // The bitmap is sized so the larger of cornerRadius and the offset fits on each side, plus
        // 2 pixels in the middle. For example, cornerRadius 8 and dx 2 give offset 8 and a width
        // of 8*2+2 = 18.
        float offset = Math.max(cornerRadius, dx);
        float offsetY = Math.max(cornerRadius, dy);
        float padding = offset * 2f + 2f;
        float paddingY = offsetY * 2f + 2f;

        ShadowDetails key = new ShadowDetails(color, dx, dy, radius, alpha, cornerRadius);
        Bitmap bitmap;

        if (!cache.containsKey(key)) {
            synchronized (this) {
                // Checked again inside the lock, so a bitmap that another caller stored while this
                // one waited is not drawn twice.
                if (!cache.containsKey(key)) {
                    bitmap = Bitmap.createBitmap(MathKt.roundToInt(padding), MathKt.roundToInt(paddingY), Bitmap.Config.ARGB_8888);
                    
                    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setColor(color);
                    
                    Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    
                    Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    shadowPaint.setColor(-16777216);
                    // SRC_ATOP draws only where the bitmap already has pixels. After the clear,
                    // only the part of the frame's shadow that falls inside the rounded rectangle
                    // shows, darkening its edges.
                    shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    // alpha is a 0..1 fraction scaled to 0..255, so 0.2 gives 51.
                    shadowPaint.setAlpha(MathKt.roundToInt(255f * alpha));
                    shadowPaint.setShadowLayer(radius, dx, dy, -16777216);

                    // Even-odd fill leaves only the frame between the outer rectangle and the rounded rectangle
                    Path path = new Path();
                    path.setFillType(Path.FillType.EVEN_ODD);
                    RectF rect = new RectF(0f, 0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
                    RectF outer = new RectF(rect);
                    // The outer rectangle reaches 10 pixels past the bitmap on every side, so the
                    // frame covers everything outside the rounded rectangle and casts its shadow
                    // from beyond the bitmap edge.
                    outer.inset(-10f, -10f);
                    path.addRect(outer, Path.Direction.CW);
                    path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawPaint(fillPaint);
                    // Clearing the frame leaves the colored rounded rectangle and transparent
                    // corners.
                    canvas.drawPath(path, clearPaint);
                    canvas.drawPath(path, shadowPaint);

                    cache.put(key, bitmap);
                }
            }
        }

        bitmap = cache.get(key);
        if (bitmap != null) {
            // The margins are the rounded offsets and the rest of each size. With the 18-pixel
            // width above they are 8 and 18 - 8 = 10.
            return NinePatchBuilder.INSTANCE.build(resources, bitmap, MathKt.roundToInt(offset), MathKt.roundToInt(offsetY), MathKt.roundToInt(padding) - MathKt.roundToInt(offset), MathKt.roundToInt(paddingY) - MathKt.roundToInt(offsetY), null);
        } else {
            return null;
        }
    }

}
