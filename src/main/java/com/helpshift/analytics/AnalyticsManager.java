/*
 * Collects analytics events in memory and posts batches of them to the /events/ endpoint, storing
 * failed retriable batches for a later retry. addEvent and its two wrappers give each event a
 * random UUID and a seconds-since-epoch timestamp, then append it to a pending list guarded by
 * this object's lock; getEvents copies that list and clearEvents empties it. sendEvents serializes
 * a given list and builds request parameters from the user and the device. On a retriable failure
 * it stores those parameters and schedules a retry, whose callback onAnalyticsEvent replays every
 * stored batch.
 */
package com.helpshift.analytics;

import com.helpshift.user.UserProfile;
import com.helpshift.analytics.AnalyticsStore;
import com.helpshift.analytics.model.AnalyticsEvent;
import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.RetryListener;
import com.helpshift.common.RetryTypes;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.Network;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.WrappedNetwork;
import com.helpshift.common.download.DataConverter;
import com.helpshift.common.download.Device;
import com.helpshift.common.download.Platform;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.config.model.AppSettings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AnalyticsManager implements RetryListener {

    /**
     * US symbols force a dot as the decimal separator whatever the device locale, and three
     * decimals keep millisecond precision, e.g. 1234567 ms is formatted as "1234.567".
     */
    public static final DecimalFormat TIMESTAMP_FORMAT = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));

    private final DataConverter serializer;
    private final AnalyticsStore store;

    private final Platform sdkProvider;
    private final Domain sdkContext;

    /**
     * Created lazily by the first addEvent, so it is null until then; every access holds this
     * object's lock.
     */
    private List<AnalyticsEvent> pendingEvents;
    /**
     * Read for sdkType, pluginVersion and runtimeVersion when request parameters are built.
     */
    public AppSettings metadata;

    public AnalyticsManager(Domain sdk, Platform platform) {
        sdkContext = sdk;
        sdkProvider = platform;
        serializer = sdkProvider.getDataConverter();
        store = sdkProvider.getAnalyticsStore();
        metadata = sdkContext.appSettings;
        // This listener is registered for ANALYTICS retries, so a scheduled retry reaches
        // onAnalyticsEvent.
        sdkContext.retryScheduler.register(RetryTypes.Type.ANALYTICS, this);
    }

    public final void addEvent(com.helpshift.analytics.AnalyticsEvent et, Map<String, Object> data) {
        synchronized (this) {
            DecimalFormat formatter = TIMESTAMP_FORMAT;
            // Milliseconds are divided by 1000.0 as a double so the fraction survives: 1234567 ms
            // becomes 1234.567 seconds.
            double secondsSinceEpoch = System.currentTimeMillis();
            secondsSinceEpoch /= 1000.0;
            String timestamp = formatter.format(secondsSinceEpoch);
            String id = UUID.randomUUID().toString();
            AnalyticsEvent event = new AnalyticsEvent(id, et, data, timestamp);

            if (pendingEvents == null) {
                pendingEvents = new ArrayList<>();
            }
            pendingEvents.add(event);
        }
    }

    /**
     * Wraps the id in a one-entry map under key "id"; the lock is reentrant, so addEvent's nested
     * lock does not block.
     */
    public final synchronized void addEventWithId(com.helpshift.analytics.AnalyticsEvent et, String id) {
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);

        addEvent(et, data);
    }

    /**
     * Adds the event with null data.
     */
    public final synchronized void addEventOnly(com.helpshift.analytics.AnalyticsEvent et) {
        addEvent(et, null);
    }

    @Override
    public final void onAnalyticsEvent(RetryTypes.Type msg) {
        // Callbacks for other retry types are ignored.
        if (msg != RetryTypes.Type.ANALYTICS) {
            return;
        }
        // Keys are the batch ids created in sendEvents, and values are the parameter maps saved
        // there.
        Map<String, HashMap<String, String>> storedEvents = store.getStoredEvents();
        if (storedEvents != null && storedEvents.size() > 0) {
            Network sender = buildEventSender();

            for (String id : storedEvents.keySet()) {
                try {
                    RequestContext ctx = new RequestContext(storedEvents.get(id));
                    sender.makeRequest(ctx);
                    // A batch is removed only after its request returns without exception, so a
                    // failed batch stays stored for the next retry.
                    store.removeEvent(id);
                } catch (RootAPIException e) {
                    // Non-retriable failures are discarded; any other RootAPIException is
                    // rethrown, which ends the loop and leaves this batch and later ones stored.
                    if (e.errorCode == ErrorCode.NON_RETRIABLE) {
                        store.removeEvent(id);
                    } else {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * A null or empty list does nothing. A non-retriable failure is swallowed, so the caller sees
     * no error and the batch is not kept.
     */
    public void sendEvents(List<AnalyticsEvent> eventList, UserProfile user) {
        if (!ListUtils.isEmpty(eventList)) {
            // The whole list is serialized into one string, sent under key "e".
            String serializedEvents = serializer.saveList(eventList);
            HashMap<String, String> params = buildEventParams(serializedEvents, user);

            try {
                RequestContext ctx = new RequestContext(params);
                Network sender = buildEventSender();
                sender.makeRequest(ctx);
            } catch (RootAPIException e) {
                // Tries to save the failed event for later
                if (e.errorCode != ErrorCode.NON_RETRIABLE) {
                    // A new UUID keys the saved parameters; onAnalyticsEvent later rebuilds a
                    // RequestContext from this same map.
                    String eventId = UUID.randomUUID().toString();
                    store.storeEvent(eventId, params);
                    // The failure's status code is passed to the scheduler, and then the exception
                    // is rethrown to the caller.
                    sdkContext.retryScheduler.scheduleRetry(RetryTypes.Type.ANALYTICS, e.getStatusCode());
                    throw e;
                }
            }
        }
    }

    /**
     * A new POST chain to /events/, wrapped first in GuardedNetwork and then in WrappedNetwork, is
     * built on each call.
     */
    private Network buildEventSender() {
        PostNetwork helper = new PostNetwork("/events/", sdkContext, sdkProvider);
        GuardedNetwork requester = new GuardedNetwork(helper);
        return new WrappedNetwork(requester);
    }

    /**
     * Starts from the user's request data and adds batch, device, SDK and locale fields; pv, rv,
     * cc and dln are left out when empty, while the other keys are put even if their value is
     * null.
     */
    private HashMap<String, String> buildEventParams(String serializedEvents, UserProfile user) {
        HashMap<String, String> params = NetworkDataProvider.getUserRequestData(user);

        String conversationId = resolveConversationId(user);
        // Key "id" holds the converted user identifier, or the user's email when no identifier
        // resolves.
        params.put("id", conversationId);

        params.put("e", serializedEvents);

        Device sdkInfo = sdkProvider.getDevice();
        params.put("v", sdkInfo.getSdkVersion());
        params.put("os", sdkInfo.getOsVersion());
        params.put("av", sdkInfo.getAppVersion());
        params.put("dm", sdkInfo.getDeviceModel());
        params.put("s", metadata.getString("sdkType"));

        String plugin       = metadata.getString("pluginVersion");
        String runtime      = metadata.getString("runtimeVersion");

        // plugin and runtime versions are only sent when set
        if (!CommonUtils.isEmpty(plugin)) {
            params.put("pv", plugin);
        }

        if (!CommonUtils.isEmpty(runtime)) {
            params.put("rv", runtime);
        }

        params.put("rs",    sdkInfo.getRs());
        String countryCode =  sdkInfo.getCountryCode();

        if (!CommonUtils.isEmpty(countryCode)) {
            params.put("cc", countryCode);
        }

        params.put("ln", sdkInfo.getLanguage());
        // dln comes from the locale manager, unlike ln, which comes from the device.
        String deviceLocale = sdkContext.localeManager.getDefaultLanguage();

        if (!CommonUtils.isEmpty(deviceLocale)) {
            params.put("dln", deviceLocale);
        }

        String androidId = sdkInfo.getAndroidId();
        params.put("and_id", androidId);

        return params;
    }

    /**
     * The resolver returns null for anonymous users or an empty identifier, and in that case this
     * method falls back to user.email.
     */
    private String resolveConversationId(UserProfile user) {
        ConversationIdResolver resolver = new ConversationIdResolver(sdkProvider);
        String conversationId = resolver.resolveId(user);

        if (CommonUtils.isEmpty(conversationId)) {
            conversationId = user.email;
        }

        return conversationId;
    }

    /**
     * The list is emptied rather than dropped, so once it has been created it stays allocated.
     */
    public final synchronized void clearEvents() {
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
    }

    /**
     * Returns a copy, so callers can iterate without the lock while other threads add events; the
     * copy is empty if nothing was ever added.
     */
    public final synchronized List<AnalyticsEvent> getEvents() {
        List<AnalyticsEvent> result = new ArrayList<>();

        if (pendingEvents != null) {
            result.addAll(pendingEvents);
        }

        return result;
    }
}
