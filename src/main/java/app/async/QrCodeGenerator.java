package app.async;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

/**
 * Draws a profile's QR code (zxing) off the UI thread; a code once drawn is kept by its URL until
 * the caches are cleared.
 */
public final class QrCodeGenerator {
    public static final QrCodeGenerator INSTANCE = new QrCodeGenerator();
    public static final Cache cache = new Cache();

    public final Promise<Bitmap, Exception> generate(String url) {
        return KovenantApi.task(new GenerateTask(url));
    }

    public static final class Cache {
        public final Map<String, Bitmap> entries = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    }

    public static final class GenerateTask extends Lambda<Bitmap> implements Function0<Bitmap> {
        public final String url;

        public GenerateTask(String url) {
            super(0);
            this.url = url;
        }

        @Override
        public final Bitmap invoke() {
            Bitmap cached = cache.entries.get(url);
            if (cached != null) {
                return cached;
            }
            try {
                BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 0, 0);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                cache.entries.put(url, bitmap);
                return bitmap;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
