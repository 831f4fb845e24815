/*
 * Draws a framed panel: an outer shape in a gray stroke color, covered by a smaller white inner
 * shape, so only a thin gray edge shows. Both paths are rebuilt in updatePaths when the bounds
 * change, and draw paints the outer path first and the inner one second. With a positive
 * cornerRadius the edge shows on all sides with rounded corners; otherwise it shows only as a line
 * along the bottom.
 */
package app.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import app.core.UiHelpersKt;

import com.sellerex.id.R;

import kotlin.math.MathKt;

public final class RoundedFrameDrawable extends Drawable {
    /**
     * This is read only in updatePaths, so a new value takes effect at the next bounds change or
     * explicit updatePaths call.
     */
    public float cornerRadius;

    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path innerPath;
    public final Path outerPath;

    public RoundedFrameDrawable(Context context) {
        super();

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

        fill.setColor(ContextCompat.getColor(context, R.color.white));
        fillPaint = fill;

        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setColor(ContextCompat.getColor(context, R.color.gray91));

        strokePaint = stroke;
        innerPath = new Path();
        outerPath = new Path();

    }

    public void updatePaths(Rect bounds) {
        innerPath.reset();
        outerPath.reset();

        RectF rectF = new RectF(bounds);

        if (cornerRadius > 0.0f) {
            rectF.inset(UiHelpersKt.dpToPx(1), UiHelpersKt.dpToPx(1));
            // The inner radius shrinks by the 1 dp inset to keep the border even. For example, a
            // radius of 8 px with 1 dp = 3 px gives 5 px, while a radius at or below 1 dp gives a
            // square inner rect.
            float innerCornerRadius = cornerRadius - UiHelpersKt.dpToPx(1);
            if (innerCornerRadius > 0.0f) {
                innerPath.addRoundRect(rectF, innerCornerRadius, innerCornerRadius, Path.Direction.CW);
            } else {
                innerPath.addRect(rectF, Path.Direction.CW);
            }
            outerPath.addRoundRect(new RectF(bounds), cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            // Without corners the frame only shows as a line along the bottom edge
            rectF.bottom = rectF.bottom - MathKt.roundToInt(UiHelpersKt.dpToPx(2));

            // The 2 dp cut is rounded to whole pixels; for example, at 1.5 px per dp it is 3 px,
            // so the bottom strip is a whole number of pixels tall.
            innerPath.addRect(rectF, Path.Direction.CW);

            outerPath.addRect(new RectF(bounds), Path.Direction.CW);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (bounds == null) {
        } else {
            updatePaths(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Order matters: the fill drawn second hides all of the gray shape except the strip left
        // between the two paths.
        canvas.drawPath(outerPath, strokePaint);
        canvas.drawPath(innerPath, fillPaint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
