/*
 * Kotlin no-argument lambda that asks Google Analytics, through the tracker's application context,
 * to send its locally stored hits right away instead of waiting for its own dispatch.
 */
package app.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DispatchAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final AnalyticsTracker tracker;

    public DispatchAction(AnalyticsTracker analyticsTracker) {
        super(0);
        this.tracker = analyticsTracker;
    }

    @Override
    public final Object invoke() {
        GoogleAnalytics.getInstance(this.tracker.context.getApplicationContext()).dispatchLocalHits();
        return Unit.INSTANCE;
    }
}
