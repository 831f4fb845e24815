/*
 * Applied by AnalyticsTracker when it creates its Kovenant context. Promise callbacks go to the
 * Android UI dispatcher, while tasks run on a dispatcher built from AnalyticsConfigurer, which
 * allows one concurrent task.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.komponents.kovenant.KovenantDispatcherApi;
import nl.komponents.kovenant.android.KovenantAndroidDispatcher;
import nl.komponents.kovenant.MutableContext;

/** Configures the Kovenant context that runs the analytics work. */
public final class KovenantConfig extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final KovenantConfig instance = new KovenantConfig();

    public KovenantConfig() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The receiver arrives as the single argument and must be non-null.
        MutableContext config = (MutableContext) obj;
        Intrinsics.checkParameterIsNotNull(config, "$receiver");
        config.getCallbackContext().setDispatcher(KovenantAndroidDispatcher.androidUiDispatcher());
        config.getWorkerContext().setDispatcher(KovenantDispatcherApi.buildDispatcher(AnalyticsConfigurer.instance));
        return Unit.INSTANCE;
    }
}
