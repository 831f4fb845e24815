/*
 * Does nothing with its one integer argument beyond unboxing it, then returns null. A single
 * shared instance is exposed as INSTANCE.
 */
package com.sellerex.id.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpIntFunctionFour extends Lambda implements Function1 {
    public static final NoOpIntFunctionFour INSTANCE = new NoOpIntFunctionFour();

    public NoOpIntFunctionFour() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        ((Number) value).intValue();
        return null;
    }
}
