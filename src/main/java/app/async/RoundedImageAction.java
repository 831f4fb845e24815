/*
 * Image-load callback that shows the loaded Drawable cropped to a circle. A BitmapDrawable is
 * drawn onto a new same-size bitmap that is first filled with one solid color. That copy is
 * wrapped in a circular RoundedBitmapDrawable and set on the view. Any other drawable clears the
 * view, and a null imageView makes the call do nothing.
 */
package app.async;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import app.jaldelor.DataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RoundedImageAction extends Lambda implements Function2 {
    public final ImageView imageView;
    public final Resources resources;

    @Override
    public final Object invoke(Object obj, Object dataSource) {
        Drawable drawable = (Drawable) obj;
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        // The DataSource is only null-checked and does not affect the result.
        Intrinsics.checkParameterIsNotNull((DataSource) dataSource, "<anonymous parameter 1>");
        if (drawable instanceof BitmapDrawable) {
            ImageView imageView = this.imageView;
            if (imageView != null) {
                Resources resources = this.resources;
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                Intrinsics.checkExpressionValueIsNotNull(bitmap, "drawable.bitmap");
                Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
                Intrinsics.checkParameterIsNotNull(resources, "resources");
                // The new bitmap has the source's width, height and config, and drawing onto it
                // leaves the loaded bitmap unchanged.
                Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(createBitmap);
                Paint paint = new Paint();
                paint.setDither(true);
                // Both gradient ends use the same color, so this paint fills the canvas with one
                // color. That color shows wherever the source bitmap is transparent, because
                // drawBitmap with a null paint draws over it.
                paint.setShader(new LinearGradient(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight(), -1447447, -1447447, Shader.TileMode.CLAMP));
                canvas.drawPaint(paint);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                Intrinsics.checkExpressionValueIsNotNull(createBitmap, "newBitmap");
                RoundedBitmapDrawable create = RoundedBitmapDrawableFactory.create(resources, createBitmap);
                // setCircular makes the drawable render the bitmap clipped to a circle.
                create.setCircular(true);
                imageView.setImageDrawable(create);
            }
        } else {
            ImageView imageView = this.imageView;
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }
        return Unit.INSTANCE;
    }

    public RoundedImageAction(ImageView imageView, Resources resources) {
        super(2);
        this.imageView = imageView;
        this.resources = resources;
    }
}
