/*
 * Wraps a Google Analytics Tracker and sends screen views, events and custom dimensions to it off
 * the caller's thread. Every action is queued as a task on the shared kovenantContext, whose
 * worker runs one task at a time, so hits go out one after another. The Tracker is created lazily
 * on first use and cached for the whole process in cachedTracker under lock. Instances with the
 * same tracking id therefore share one Tracker, while a different id replaces the cache.
 */
package app.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Pair;
import kotlin.Unit;

import kotlin.TuplesKt;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class AnalyticsTracker {
    public static final nl.komponents.kovenant.Context kovenantContext;
    public static final TrackerLock lock = new TrackerLock();
    /**
     * Kotlin reflection metadata for the delegated tracker property, filled in by the static
     * block. Actual lookups go through getTracker.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Holds the tracking id together with the Tracker last created for it. It is read and written
     * only inside synchronized (lock).
     */
    public static Pair<String, ? extends Tracker> cachedTracker;
    public final Lazy trackerDelegate;
    public final Context context;
    public final String gaTrackingId;
    public final boolean debug;

    /** Monitor guarding {@link #cachedTracker}. */
    public static final class TrackerLock {
    }

    static {
        KProperty[] properties = new KProperty[1];
        properties[0] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), "tracker", "getTracker()Lcom/google/android/gms/analytics/Tracker;"));
        delegatedProperties = properties;
        // Built once when the class loads and shared by all instances.
        kovenantContext = Kovenant.INSTANCE.createContext(KovenantConfig.instance);
    }

    /**
     * Forces the lazy delegate, so the first call may build the Tracker and later calls reuse it.
     */
    public static final Tracker getTracker(AnalyticsTracker analyticsTracker) {
        return (Tracker) analyticsTracker.trackerDelegate.getValue();
    }

    public final void setCustomDimension(int index, String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        KovenantApi.task(kovenantContext, () -> {
            // The key "&cd" plus the index names a custom dimension, for example index 3 gives
            // &cd3. The value stays on the tracker for later hits; no hit is sent here.
            getTracker(this).set("&cd" + index, value);
            return Unit.INSTANCE;
        });
    }

    public final void setScreenName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        KovenantApi.task(kovenantContext, () -> {
            getTracker(this).setScreenName(name);
            getTracker(this).send(new HitBuilders.ScreenViewBuilder().build());
            return Unit.INSTANCE;
        });
    }

    // Bits of mask select the default for label (4), value (8) and session end (16)
    public static void trackEvent(AnalyticsTracker analyticsTracker, String category, String action, String label, Long value, boolean endSession, int mask) {
        // Worked example: the three-argument overload passes mask 24 (8+16), which keeps label but
        // drops value to null and forces endSession to false.
        final String eventLabel = (mask & 4) != 0 ? null : label;
        final Long eventValue = (mask & 8) != 0 ? null : value;
        final boolean eventEndsSession = (mask & 16) != 0 ? false : endSession;
        if (analyticsTracker == null) {
            // A missing receiver raises a NullPointerException here.
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(category, "category");
        Intrinsics.checkParameterIsNotNull(action, "action");
        KovenantApi.task(kovenantContext, () -> {
            String message = "trackEvent: " + category + " " + action + " " + eventLabel + " " + eventValue + " " + eventEndsSession;
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action);
            if (eventLabel != null) {
                builder.setLabel(eventLabel);
            }
            if (eventValue != null) {
                builder.setValue(eventValue.longValue());
            }
            if (eventEndsSession) {
                // The session-control parameter &sc=end closes the current session with this hit.
                builder.set("&sc", "end");
            }
            getTracker(analyticsTracker).send(builder.build());
            return Unit.INSTANCE;
        });
    }

    public final void trackEvent(String category, String action, String label) {
        trackEvent(this, category, action, label, null, false, 24);
    }

    public AnalyticsTracker(Context context, String gaTrackingId, boolean debug) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(gaTrackingId, "gaTrackingId");
        this.context = context;
        this.gaTrackingId = gaTrackingId;
        this.debug = debug;
        // Reuses the shared tracker while it belongs to the same tracking id
        this.trackerDelegate = LazyKt.lazy(() -> {
            // The cache check and the creation share one monitor, so two instances racing on the
            // same id create only one Tracker.
            synchronized (lock) {
                Pair<String, ? extends Tracker> cached = cachedTracker;
                if (cached != null) {
                    // A cache for another tracking id counts as empty, and the new Tracker
                    // replaces it below.
                    if (!Intrinsics.areEqual(cached.getFirst(), this.gaTrackingId)) {
                        cached = null;
                    }
                    if (cached != null) {
                        Tracker tracker = cached.getSecond();
                        if (tracker != null) {
                            return tracker;
                        }
                    }
                }
                kotlin.jvm.functions.Function0<Tracker> factory = () -> {
                    Tracker created = GoogleAnalytics.getInstance(this.context.getApplicationContext()).newTracker(this.gaTrackingId);
                    created.enableAdvertisingIdCollection(true);
                    if (this.debug) {
                        created.setSampleRate(1.0d);
                    }
                    cachedTracker = TuplesKt.to(this.gaTrackingId, created);
                    return created;
                };
                return factory.invoke();
            }
        });
    }
}
