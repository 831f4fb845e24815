/*
 * Image span that centres its drawable vertically on the text line instead of sitting it on the
 * baseline. getSize widens the line's font metrics to the drawable's height around the text's
 * centre. draw shifts the canvas so the drawable sits midway between the line's top and bottom.
 */
package app.async;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import kotlin.jvm.internal.Intrinsics;

public final class CenteredImageSpan extends ImageSpan {

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        // Save and restore keep the translation from leaking into whatever is drawn next on the
        // same canvas.
        canvas.save();
        Drawable drawable = this.getDrawable();
        Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
        int drawableTop = bottom - drawable.getBounds().bottom;
        drawable = this.getDrawable();
        Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
        // Example: a line from top 0 to bottom 60 with drawable bounds 0..40 gives drawableTop 20
        // and half the spare height, 10. The canvas moves down 10, so the drawable covers 10 to
        // 50.
        canvas.translate(x, (float) (drawableTop - (bottom - top - drawable.getBounds().height()) / 2));
        this.getDrawable().draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Drawable drawable = this.getDrawable();
        Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
        Rect bounds = drawable.getBounds();
        // Metrics are null when only the width is requested; the line height is then left alone.
        if (fontMetrics != null) {
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            drawable = this.getDrawable();
            Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
            int halfHeight = drawable.getBounds().height() / 2;
            int ascent = paintMetrics.ascent;
            // The centre lies between ascent and descent. With ascent -40 and descent 10 it is
            // -15, and a 60-pixel drawable sets top -45 and bottom 15. Ascent and descent keep the
            // text's values unless the drawable is shorter, in which case they shrink to the
            // drawable.
            int center = (paintMetrics.descent + ascent) / 2;
            fontMetrics.top = center - halfHeight;
            fontMetrics.bottom = center + halfHeight;
            fontMetrics.ascent = Math.max(ascent, fontMetrics.top);
            fontMetrics.descent = Math.min(paintMetrics.descent, fontMetrics.bottom);
        }

        // The bounds' right edge serves as the width, which equals the drawable width when its
        // bounds start at 0.
        return bounds.right;
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
    }
}
