/*
 * Ignores its integer argument after unboxing it and returns null. The public INSTANCE lets all
 * callers share one object.
 */
package com.sellerex.id.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpIntFunctionTwo extends Lambda implements Function1 {
    public static final NoOpIntFunctionTwo INSTANCE = new NoOpIntFunctionTwo();

    public NoOpIntFunctionTwo() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        ((Number) value).intValue();
        return null;
    }
}
