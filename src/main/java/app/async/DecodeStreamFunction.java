/*
 * Kotlin function reference to BitmapFactory.decodeStream(InputStream), shared through INSTANCE.
 * invoke casts its argument to InputStream and decodes it. getOwner, getName and getSignature
 * describe the target for Kotlin reflection.
 */
package app.async;

import android.graphics.BitmapFactory;

import java.io.InputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class DecodeStreamFunction extends FunctionReference implements Function1 {
    public static final DecodeStreamFunction INSTANCE = new DecodeStreamFunction();

    public DecodeStreamFunction() {
        super(1);
    }

    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BitmapFactory.class);
    }

    public final String getName() {
        return "decodeStream";
    }

    public final String getSignature() {
        return "decodeStream(Ljava/io/InputStream;)Landroid/graphics/Bitmap;";
    }

    public final Object invoke(Object obj) {
        // BitmapFactory returns null when the stream cannot be decoded.
        return BitmapFactory.decodeStream((InputStream) obj);
    }
}
