package app.analytics;

import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

import nl.komponents.kovenant.bl;
import nl.komponents.kovenant.bm;

/** Configures the Kovenant context that runs the analytics work. */
public final class KovenantConfig extends k implements kotlin.d.a.b_2 {
    public static final KovenantConfig instance = new KovenantConfig();

    public KovenantConfig() {
        super(1);
    }

    /**
     * Sets the callback context and uses the single-worker analytics dispatcher for the work
     * context.
     */
    @Override
    public final Object invoke(Object obj) {
        bm config = (bm) obj;
        j.b(config, "$receiver");
        config.b().a(nl.komponents.kovenant.a.a_2.a());
        config.d().a(bl.a(AnalyticsConfigurer.instance));
        return m.a;
    }
}
