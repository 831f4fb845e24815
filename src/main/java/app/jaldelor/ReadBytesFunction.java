/*
 * A function object that reads an InputStream to its end and returns the bytes through Kotlin's
 * ByteStreamsKt.readBytes. PageLoader passes its shared INSTANCE to LoaderUrlLoader.load. getName,
 * getOwner and getSignature describe the referenced readBytes function for reflection.
 */
package app.jaldelor;

import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ReadBytesFunction extends FunctionReference implements Function1 {

    @Override
    public final String getName() {
        return "readBytes";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(ByteStreamsKt.class, "supercellId_release");
    }

    @Override
    public final String getSignature() {
        return "readBytes(Ljava/io/InputStream;)[B";
    }

    @Override
    public final Object invoke(Object stream) {
        // The cast throws ClassCastException for an argument that is not a stream.
        return ByteStreamsKt.readBytes((InputStream) stream);
    }


    public ReadBytesFunction() {
        super(1);
    }

    static {
        INSTANCE = new ReadBytesFunction();
    }

    public static final ReadBytesFunction INSTANCE;
}
