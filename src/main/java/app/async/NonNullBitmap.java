/*
 * A shared one-argument function that passes a Bitmap through unchanged and fails on null, for use
 * where a function value is expected.
 */
package app.async;

import android.graphics.Bitmap;

public final class NonNullBitmap extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final NonNullBitmap instance = new NonNullBitmap();

    public NonNullBitmap() {
        super(1);
    }

    @Override
    public final Object invoke(Object bitmap) {
        try {
            if (((Bitmap) bitmap) == null) {
                // The catch below rethrows this checked Exception without wrapping it, and does
                // the same with a ClassCastException from a non-Bitmap argument.
                throw new Exception("Invalid bitmap stream");
            }
            return (Bitmap) bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
