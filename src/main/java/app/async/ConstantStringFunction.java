/*
 * One-argument function that returns the stored string for every numeric index; the Pair array
 * passed to the constructor is not kept.
 */
package app.async;

import kotlin.Pair;

public final class ConstantStringFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String value;

    @Override
    public final Object invoke(Object index) {
        ((Number) index).intValue();
        return this.value;
    }

    public ConstantStringFunction(String value, Pair[] args) {
        super(1);
        this.value = value;
    }
}
