package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.komponents.kovenant.bl;
import nl.komponents.kovenant.bm;

/** Configures the Kovenant context that runs the analytics work. */
public final class KovenantConfig extends Lambda implements kotlin.jvm.functions.Function1 {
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
        Intrinsics.checkParameterIsNotNull(config, "$receiver");
        config.b().a(nl.komponents.kovenant.a.a_2.a());
        config.d().a(bl.a(AnalyticsConfigurer.instance));
        return Unit.INSTANCE;
    }
}
