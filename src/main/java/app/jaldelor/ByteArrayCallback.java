/*
 * Adapts a one-argument callback so it can be given a byte array. Each call checks that the array
 * is non-null, passes it unchanged to the wrapped callback, and returns Unit.
 */
package app.jaldelor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ByteArrayCallback extends Lambda<Unit> implements Function1<byte[], Unit> {

    @Override
    public final Unit invoke(byte[] it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.callback.invoke(it);
        return Unit.INSTANCE;
    }

    public ByteArrayCallback(final Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final Function1 callback;

}
