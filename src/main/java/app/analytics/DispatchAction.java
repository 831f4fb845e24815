package app.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;

import kotlin.d.b.k;
import kotlin.m;

public final class DispatchAction extends k implements kotlin.d.a.a_2 {
    public final AnalyticsTracker tracker;

    public DispatchAction(AnalyticsTracker analyticsTracker) {
        super(0);
        this.tracker = analyticsTracker;
    }

    /**
     * Asks the shared GoogleAnalytics instance to dispatch pending hits, always through the
     * application context.
     */
    @Override
    public final Object invoke() {
        GoogleAnalytics.getInstance(this.tracker.context.getApplicationContext()).c();
        return m.a;
    }
}
