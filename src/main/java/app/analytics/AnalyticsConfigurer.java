/*
 * Kotlin lambda that sets a fixed name on a Kovenant dispatcher builder and allows it one
 * concurrent task. As a result, the worker dispatcher that KovenantConfig builds from it runs
 * analytics tasks one at a time.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.komponents.kovenant.DispatcherBuilder;

public final class AnalyticsConfigurer extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final AnalyticsConfigurer instance = new AnalyticsConfigurer();

    public AnalyticsConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        DispatcherBuilder dispatcher = (DispatcherBuilder) obj;
        Intrinsics.checkParameterIsNotNull(dispatcher, "$receiver");
        dispatcher.setName("Acme Analytics");
        dispatcher.setConcurrentTasks(1);
        return Unit.INSTANCE;
    }
}
