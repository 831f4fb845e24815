/*
 * Produces region flag drawables and gradient-tinted bitmap pixels. getRegionFlag finds a region's
 * position in the remote SMS region list and cuts that tile out of a flag atlas with getAtlasTile.
 * It then trims transparent columns from the tile's right edge. readPixels is a separate path: it
 * tints a bitmap through applyGradient and hands the raw bytes to a callback.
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

import com.sellerex.id.SupercellId;

import java.nio.ByteBuffer;
import java.util.List;

public final class RegionFlags {
    public static final RegionFlags instance = new RegionFlags();

    public final Drawable getRegionFlag(String regionCode, Drawable flagAtlas, Resources resources) {
        List<String> remoteRegions = SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release().getStringList(ConfigKey.SMS_REGIONS);
        // A region missing from the list, or no list at all, gives index -1. getAtlasTile turns
        // that into null, and this method then returns null. The atlas is read as 15 tiles per
        // row, each 24 by 16 units.
        Bitmap bitmap = getAtlasTile(flagAtlas, remoteRegions != null ? remoteRegions.indexOf(regionCode) : -1, 15, 24, 16);
        if (bitmap != null) {
            // If no column has an opaque pixel, lastX stays at the last column and the tile is
            // kept whole.
            int lastX = bitmap.getWidth() - 1;
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Find the rightmost column that contains a non-transparent pixel
            scan:
            for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
                for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
                    int pixel = pixels[bitmap.getWidth() * y + x];
                    if (pixel != 0) {
                        lastX = x;
                        break scan;
                    }
                }
            }

            // Crops only when a transparent strip on the right was found; createBitmap keeps
            // columns 0 through lastX.
            if (lastX != bitmap.getWidth() - 1) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, lastX + 1, bitmap.getHeight());
            }
            return new BitmapDrawable(resources, bitmap);
        }
        return null;
    }

    public final Bitmap applyGradient(Bitmap source, int gradientStart, int gradientEnd) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Bitmap newBitmap = bitmap;
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        // The gradient runs diagonally from the top-left to the bottom-right corner and clamps
        // beyond it. The source is drawn over it afterwards, so the gradient shows only where the
        // source is transparent or translucent.
        paint.setShader(new LinearGradient(0.0f, 0.0f, source.getWidth(), source.getHeight(), gradientStart, gradientEnd, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        return newBitmap;
    }

    /**
     * Retrieves flag data from the sprite
     */
    public final Bitmap getAtlasTile(Drawable atlas, int index, int width, int w, int h) {
        if (index < 0 || !(atlas instanceof BitmapDrawable)) {
            return null;
        } else {
            Bitmap bitmapAtlas = ((BitmapDrawable)atlas).getBitmap();
            int flagX = index % width;
            int flagY = index / width;
            // Scale maps atlas units to pixels. For a 720-pixel-wide atlas, scale is 720 / 15 / 24
            // = 2. Index 17 then gives column 2 and row 1, so the tile starts at (96, 32) and is
            // 48 by 32 pixels.
            float scale = ((float)bitmapAtlas.getWidth() / width) / w;
            return Bitmap.createBitmap(bitmapAtlas, (int)(flagX * w * scale), (int)(flagY * h * scale), (int)(w * scale), (int)(h * scale));
        }
    }

    public final void readPixels(Bitmap bitmap, int color1, int color2, kotlin.jvm.functions.Function4<? super byte[], ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> callback) {
        // The buffer size is taken from the source bitmap. The callback gets the byte array, that
        // size, and the source's width and height.
        int size = bitmap.getRowBytes() * bitmap.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(size);
        Bitmap coloredBitmap = applyGradient(bitmap, color1, color2);
        coloredBitmap.copyPixelsToBuffer(buffer);
        callback.invoke(buffer.array(), size, bitmap.getWidth(), bitmap.getHeight());
    }
}
