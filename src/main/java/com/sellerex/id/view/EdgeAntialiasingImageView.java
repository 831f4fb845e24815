/*
 * Image view that draws a BitmapDrawable itself through a BitmapShader on an antialiased, filtered
 * Paint, leaving a 1dp margin around the image. setImageDrawable builds the clamped shader once
 * per drawable, and onDraw only rescales it with the shared Matrix, so each frame reuses the same
 * objects. When the drawable is not a bitmap the shader is null and onDraw draws nothing.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import app.core.UiHelpersKt;

public final class EdgeAntialiasingImageView extends AppCompatImageView {
    public final Paint paint;
    public final Matrix matrix;
    public BitmapShader shader;

    // Draws the bitmap through a shader inset by 1dp on each side so that its edges are antialiased.
    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        BitmapDrawable bitmapDrawable = (BitmapDrawable)((drawable instanceof BitmapDrawable) ? drawable : null);
        if (bitmapDrawable != null && this.shader != null) {
            // The drawing area is the view minus 1dp on each side; the canvas is shifted by 1dp
            // below to match.
            float width = this.getWidth() - UiHelpersKt.dpToPx(2);
            float height = this.getHeight() - UiHelpersKt.dpToPx(2);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            this.matrix.reset();
            // Landscape bitmaps are scaled to the area's height and centered horizontally, others
            // (squares included) to its width and centered vertically. Example: a 100x100 area and
            // a 200x100 bitmap give scale 1 and an x offset of (100 - 200) / 2 = -50, so the
            // middle 100 pixels show and the rectangle crops the rest.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                float scale = height / (float)bitmap.getHeight();
                this.matrix.setScale(scale, scale);
                this.matrix.postTranslate((width - (float)bitmap.getWidth() * scale) * 0.5f, 0.0f);
            } else {
                float scale = width / (float)bitmap.getWidth();
                this.matrix.setScale(scale, scale);
                this.matrix.postTranslate(0.0f, (height - (float)bitmap.getHeight() * scale) * 0.5f);
            }
            // CLAMP repeats edge pixels wherever the scaled bitmap does not cover the rectangle,
            // as with a 200x100 bitmap in a 300x100 area, which covers only 200 pixels of width.
            this.shader.setLocalMatrix(this.matrix);
            this.paint.setShader(this.shader);
            if (canvas != null) {
                canvas.save();
            }
            if (canvas != null) {
                canvas.translate(UiHelpersKt.dpToPx(1), UiHelpersKt.dpToPx(1));
            }
            if (canvas != null) {
                canvas.drawRect(0.0f, 0.0f, width, height, this.paint);
            }
            if (canvas != null) {
                canvas.restore();
            }
        }
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        BitmapDrawable bitmapDrawable = (BitmapDrawable)((drawable instanceof BitmapDrawable) ? drawable : null);
        BitmapShader bitmapShader = null;
        if (bitmapDrawable != null) {
            bitmapShader = new BitmapShader(bitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        // Null for any other drawable, which makes onDraw skip drawing.
        this.shader = bitmapShader;
    }

    public EdgeAntialiasingImageView(Context context) {
        this(context, null, 0);
    }

    public EdgeAntialiasingImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EdgeAntialiasingImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint();
        this.matrix = new Matrix();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
    }
}
