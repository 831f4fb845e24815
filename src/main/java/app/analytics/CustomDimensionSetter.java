/*
 * A zero-argument Kotlin function object that holds a tracker, an index and a value. invoke passes
 * the index and value to setCustomDimension and returns Unit, so nothing is set until the holder
 * invokes it.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets one custom dimension on the tracker, as a task on the analytics context.
 */
public final class CustomDimensionSetter extends Lambda<Unit> implements Function0<Unit> {
    public final AnalyticsTracker tracker;
    public final int index;
    public final String value;

    public CustomDimensionSetter(AnalyticsTracker tracker, int index, String value) {
        super(0);
        this.tracker = tracker;
        this.index = index;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        tracker.setCustomDimension(index, value);
        return Unit.INSTANCE;
    }
}
