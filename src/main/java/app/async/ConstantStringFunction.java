package app.async;

import kotlin.h_2;

/**
 * Function that returns the same string for any numeric index; the args passed to the constructor
 * are not kept.
 */
public final class ConstantStringFunction extends kotlin.d.b.k implements kotlin.d.a.b_2 {
    public final String value;

    @Override
    public final Object invoke(Object index) {
        ((Number) index).intValue();
        return this.value;
    }

    public ConstantStringFunction(String value, h_2[] args) {
        super(1);
        this.value = value;
    }
}
