/*
 * One-argument function that ignores its numeric argument and returns a map built from the pairs
 * given at construction.
 */
package app.async;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

public final class PairsToMapFunction extends Lambda implements Function1 {
    public final Pair[] pairs;

    @Override
    public final Object invoke(Object p1) {
        Number number = (Number) p1;
        number.intValue();
        return this.invoke();
    }

    public final Map invoke() {
        // A new map is built on every call; when two pairs share a key, the later pair's value
        // wins.
        return MapsKt.toMap(this.pairs);
    }

    public PairsToMapFunction(String name, Pair[] pairs) {
        super(1);
        this.pairs = pairs;
    }
}
