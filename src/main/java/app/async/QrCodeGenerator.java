/*
 * generate checks a shared map under the cache's lock; on a miss it starts a Kovenant task running
 * DrawAction and stores that promise. Caching the promise rather than the bitmap lets callers
 * asking for the same link share a single draw. DrawAction encodes the link with ZXing and copies
 * the matrix pixel by pixel.
 */
package app.async;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

/**
 * Draws the QR code of a profile link (black on white), off the main thread; a link drawn before
 * comes from the cache until the cache is cleared.
 */
public final class QrCodeGenerator {
    public static final QrCodeGenerator INSTANCE = new QrCodeGenerator();
    public static final QrCodeCache cache = new QrCodeCache();

    public static final class QrCodeCache {
        public final Map<String, Promise<Bitmap, Exception>> entries = new LinkedHashMap<>();
    }

    public final Promise<Bitmap, Exception> generate(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // The lock covers the lookup and the insert together, so two threads that miss at the same
        // time cannot start two draws for one link.
        synchronized (cache) {
            Promise<Bitmap, Exception> promise = cache.entries.get(url);
            if (promise == null) {
                promise = KovenantApi.task(new DrawAction(url));
                cache.entries.put(url, promise);
            }
            return promise;
        }
    }

    public static final class DrawAction extends Lambda<Bitmap> implements Function0<Bitmap> {
        public final String url;

        public DrawAction(String url) {
            super(0);
            this.url = url;
        }

        @Override
        public final Bitmap invoke() {
            try {
                // 256 is the size asked for. The writer may return a larger matrix when the code
                // needs more modules, so the bitmap is sized from the matrix.
                BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 256, 256);
                Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                return bitmap;
            } catch (WriterException e) {
                // invoke declares no checked exceptions, so the WriterException is wrapped; the
                // task's promise then fails with it.
                throw new IllegalArgumentException(e);
            }
        }
    }
}
