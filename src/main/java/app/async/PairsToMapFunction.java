package app.async;

import java.util.Map;

import kotlin.a.ai;
import kotlin.d.a.b_2;
import kotlin.d.b.k;
import kotlin.h_2;

/**
 * Ignores its integer argument and always builds a fresh map from the fixed pairs.
 */
public final class PairsToMapFunction extends k implements b_2 {
    public final h_2[] pairs;

    @Override
    public final Object invoke(Object p1) {
        Number number = (Number) p1;
        number.intValue();
        return this.invoke();
    }

    public final Map invoke() {
        return ai.b(this.pairs);
    }

    public PairsToMapFunction(String name, h_2[] pairs) {
        super(1);
        this.pairs = pairs;
    }
}
