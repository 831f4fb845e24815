/*
 * Builds a NinePatchDrawable by writing the serialized nine-patch chunk by hand. The chunk has one
 * stretchable column range and one row range, keeps the caller's four margins fixed, and adds no
 * content padding (an empty Rect).
 */
package app.shadow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns a rendered shadow bitmap into a nine-patch whose middle stretches: the left, top, right
 * and bottom margins keep their size.
 */
public final class NinePatchBuilder {
    public static final NinePatchBuilder INSTANCE = new NinePatchBuilder();
    private static final int NO_COLOR = 0x00000001;

    public final NinePatchDrawable build(Resources resources, Bitmap bitmap, int left, int top, int right, int bottom, String srcName) {
        // 84 bytes: 4 header bytes, seven ints (28), four div ints (16) and nine colour ints (36).
        ByteBuffer chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        // Serialized Res_png_9patch: flag, x divs, y divs, colours, two skipped offsets, padding,
        // a skipped offset, the divs, then one "no colour" per region.
        chunk.put((byte) 1);
        chunk.put((byte) 2);
        chunk.put((byte) 2);
        chunk.put((byte) 9);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        // Example: a 100 px wide bitmap with left 12 and right 12 gives x divs 12 and 88, so only
        // columns 12 to 87 stretch.
        chunk.putInt(left);
        chunk.putInt(bitmap.getWidth() - right);
        chunk.putInt(top);
        chunk.putInt(bitmap.getHeight() - bottom);
        // Two x divs and two y divs split the bitmap into 3 by 3 = 9 regions, matching the colour
        // count written in the header.
        for (int i = 0; i < 9; i++) {
            chunk.putInt(NO_COLOR);
        }
        return new NinePatchDrawable(resources, bitmap, chunk.array(), new Rect(), srcName);
    }
}
