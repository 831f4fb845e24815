package app.analytics;

import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

import nl.komponents.kovenant.aw;

public final class AnalyticsConfigurer extends k implements kotlin.d.a.b_2 {
    public static final AnalyticsConfigurer instance = new AnalyticsConfigurer();

    public AnalyticsConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // Receiver-style configuration block, so the argument must be the dispatcher builder and
        // must not be null.
        aw dispatcher = (aw) obj;
        j.b(dispatcher, "$receiver");
        dispatcher.a("Acme Analytics");
        // One worker, so analytics tasks run one at a time in the order they were queued.
        dispatcher.a(1);
        return m.a;
    }
}
