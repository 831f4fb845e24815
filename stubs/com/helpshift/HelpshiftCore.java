// Stand-in for the support SDK's core (HelpshiftCore: the installed SDK), which no registry serves
// and whose server can't be had. It joins the SDK's own parts (UserSessionManager, AnalyticsManager,
// ProfileMigrator, SupportLifecycle) over the user database, the key-value store and the server
// reached through HttpTransport: the device is registered at install, the current user logs in
// with the server, breadcrumbs, metadata and language go with the device's next sync, the push
// token is registered for the user, analytics events are batched until the app comes or goes, and
// legacy profiles are migrated.
package com.helpshift;

import android.content.Context;

import com.helpshift.analytics.AnalyticsEvent;
import com.helpshift.analytics.AnalyticsManager;
import com.helpshift.common.FailedApiCallTracker;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.network.GuardedNetwork;
import com.helpshift.common.domain.network.Network;
import com.helpshift.common.domain.network.NetworkDataProvider;
import com.helpshift.common.domain.network.PostNetwork;
import com.helpshift.common.domain.network.SdkNetwork;
import com.helpshift.common.domain.network.ValidatingNetwork;
import com.helpshift.common.download.CorePlatform;
import com.helpshift.common.download.Device;
import com.helpshift.common.download.request.BodyRequest;
import com.helpshift.common.download.request.HttpMethod;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.NameValuePair;
import com.helpshift.common.download.request.RequestContext;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.config.model.AppSettings;
import com.helpshift.metadata.model.Metadata;
import com.helpshift.migration.MigrationStatus;
import com.helpshift.migration.ProfileMigrator;
import com.helpshift.migration.model.MigrationRecord;
import com.helpshift.q.model.KeyValuePair;
import com.helpshift.support.SupportApi;
import com.helpshift.user.UserProfile;
import com.helpshift.user.UserSessionManager;
import com.helpshift.user.UserStore;
import com.helpshift.userdb.ProfileRecord;
import com.helpshift.userdb.profile.ProfileDatabaseHelper;
import com.helpshift.common.download.BreadCrumbMetaStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpshiftCore {
    /** The most breadcrumbs kept; older ones go first. */
    static final int BREADCRUMB_LIMIT = 100;

    final Context context;
    final CorePlatform platform;
    final Domain domain;
    final UserStore userStore;
    final UserSessionManager userSessionManager;
    final AnalyticsManager analyticsManager;
    final BreadCrumbMetaStore metaStore;
    final SessionManager sessionManager = new SessionManager();
    final ConfigProvider configProvider;
    final com.helpshift.conversation.inbox.ConversationPoller conversationPoller;
    final com.helpshift.conversation.inbox.ConversationManager conversationManager;
    volatile SupportApi.SupportCallbacks callbacks;
    volatile com.helpshift.support.ApiConfig metadataCallback;

    public HelpshiftCore(Context context, String apiKey, String domainName, String appId, Map<String, Object> config) {
        this.context = context;
        platform = new CorePlatform(context, apiKey, domainName, appId);
        AppSettings settings = new AppSettings(platform.getKeyValueStore());
        settings.putAll(config);
        configProvider = new ConfigProvider(settings);
        domain = new Domain(settings);
        userStore = new UserStore(this, platform.getUserDb());
        userSessionManager = new UserSessionManager(this, domain, platform);
        analyticsManager = new AnalyticsManager(domain, platform);
        domain.analytics = analyticsManager;
        metaStore = new BreadCrumbMetaStore(platform.getKeyValueStore());
        domain.conversations.getController().core = this;
        domain.conversations.getController().platform = platform;
        domain.conversations.getController().domain = domain;
        conversationPoller = new com.helpshift.conversation.inbox.ConversationPoller(this);
        domain.userRepository = platform.getUserDb();
        conversationManager = new com.helpshift.conversation.inbox.ConversationManager(platform, domain, userStore);
        domain.userRepository = platform.getUserDb();
    }

    public CorePlatform getPlatform() {
        return platform;
    }

    public Domain getDomain() {
        return domain;
    }

    public UserStore getUserStore() {
        return userStore;
    }

    public UserSessionManager getUserSessionManager() {
        return userSessionManager;
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public ConfigProvider getConfigProvider() {
        return configProvider;
    }

    /** Whether a support session is open (the user can't change while one is). */
    public boolean isLoggedIn() {
        return sessionManager.active;
    }

    public Network network(String route) {
        return new GuardedNetwork(new ValidatingNetwork(new SdkNetwork(new PostNetwork(route, domain, platform), platform)));
    }

    /** After install: legacy profiles are taken over, the device registered, the user's session opened. */
    public void start() {
        domain.runSerial(new Runnable() {
            @Override
            public void run() {
                takeLegacyProfiles();
                try {
                    syncDevice();
                } catch (RootAPIException ignored) {
                }
            }
        });
        userSessionManager.openSession();
        scheduleMigration();
    }

    /** Login: the user switches when the identifier is another one; name and email are kept. */
    public boolean login(LoginCredentials credentials) {
        if (credentials.identifier == null || credentials.identifier.trim().isEmpty()) {
            return false;
        }
        UserProfile current = userStore.getCurrentProfile();
        if (credentials.identifier.equals(current.identifier) && !current.anonymous) {
            setUserDetails(credentials.name != null ? credentials.name : current.name,
                    credentials.email != null ? credentials.email : current.email);
            return true;
        }
        userSessionManager.closeSession();
        userStore.login(credentials);
        userSessionManager.openSession();
        scheduleMigration();
        return true;
    }

    public boolean logout() {
        return userSessionManager.logout();
    }

    /** Name and email of the current user, kept for its conversations and sent with its next request. */
    public void setUserDetails(String name, String email) {
        UserProfile user = userStore.getCurrentProfile();
        user.name = name;
        user.email = email;
        userSessionManager.saveProfile(user);
    }

    public void leaveBreadCrumb(String text) {
        ArrayList<KeyValuePair> crumbs = metaStore.getItems();
        if (crumbs == null) {
            crumbs = new ArrayList<>();
        }
        crumbs.add(new KeyValuePair(text, String.valueOf(System.currentTimeMillis())));
        while (crumbs.size() > BREADCRUMB_LIMIT) {
            crumbs.remove(0);
        }
        metaStore.setItems(crumbs);
    }

    public void setSdkLanguage(String language) {
        domain.localeManager.sdkLanguage = language;
    }

    /** Asks the metadata callback for the metadata, and keeps it with its tags. */
    void refreshMetadata() {
        com.helpshift.support.ApiConfig callback = metadataCallback;
        if (callback == null) {
            return;
        }
        Metadata metadata = callback.getMetadata();
        HashMap<String, Serializable> kept = new HashMap<>();
        if (metadata != null && metadata.map != null) {
            for (Object entry : metadata.map.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                Object value = e.getValue();
                kept.put(String.valueOf(e.getKey()), value instanceof String[] ? new ArrayList<>(java.util.Arrays.asList((String[]) value)) : String.valueOf(value));
            }
            if (metadata.tags != null && metadata.tags.length > 0) {
                kept.put("hs-tags", new ArrayList<>(java.util.Arrays.asList(metadata.tags)));
            }
        }
        metaStore.setMetadata(kept);
    }

    /** Posts the device with the current user, language, breadcrumbs and metadata to /devices/. */
    void syncDevice() {
        refreshMetadata();
        Device device = platform.getDevice();
        HashMap<String, String> params = NetworkDataProvider.getUserRequestData(userStore.getCurrentProfile());
        params.put("os", device.getOsVersion());
        params.put("av", device.getAppVersion());
        params.put("dm", device.getDeviceModel());
        params.put("ln", domain.localeManager.getLanguage());
        String identifier = configProvider.getAppSettings().getString("userIdentifier");
        if (identifier != null) {
            params.put("user-identifier", identifier);
        }
        putBreadcrumbsAndMetadata(params);
        network("/devices/").makeRequest(new RequestContext(params));
        metaStore.setItems(null);
    }

    /** The breadcrumbs ("bc") and metadata ("meta") kept, as request parameters. */
    private void putBreadcrumbsAndMetadata(HashMap<String, String> params) {
        ArrayList<KeyValuePair> crumbs = metaStore.getItems();
        if (crumbs != null) {
            JSONArray json = new JSONArray();
            for (KeyValuePair crumb : crumbs) {
                json.put(crumb.key);
            }
            params.put("bc", json.toString());
        }
        HashMap<String, Serializable> metadata = metaStore.getMetadata();
        if (metadata != null) {
            params.put("meta", new JSONObject(metadata).toString());
        }
    }

    /**
     * Creates a conversation (an issue) for the current user with its first message, the name and
     * email given, and the metadata, tags and breadcrumbs kept; answers the server's issue.
     */
    public JSONObject createIssue(String message, String name, String email) {
        refreshMetadata();
        HashMap<String, String> params = NetworkDataProvider.getUserRequestData(userStore.getCurrentProfile());
        params.put("message-text", message);
        params.put("name", name);
        params.put("email", email);
        putBreadcrumbsAndMetadata(params);
        HttpResponse response = network("/issues/").makeRequest(new RequestContext(params));
        try {
            return new JSONObject(response.responseBody);
        } catch (org.json.JSONException e) {
            throw RootAPIException.wrap(e, ErrorCode.GENERIC, "Bad issue");
        }
    }

    /**
     * Uploads a screenshot to the conversation as a message of the user's (multipart, file part
     * "screenshot"), in answer to the agent's message refersMessageId (a screenshot request) when
     * one is given; answers the message's id on the server.
     */
    public String uploadScreenshot(String issueId, String path, String fileName, String refersMessageId) {
        HashMap<String, String> form = NetworkDataProvider.getUserRequestData(userStore.getCurrentProfile());
        form.put("platform-id", platform.getAppId());
        form.put("type", "sc");
        form.put("screenshot", path);
        form.put("originalFileName", fileName);
        if (refersMessageId != null) {
            form.put("refers", refersMessageId);
        }
        List<NameValuePair> headers = new ArrayList<>();
        headers.add(new NameValuePair("Content-Type", "multipart/form-data;boundary=*****"));
        headers.add(new NameValuePair("Authorization", "Bearer " + platform.getApiKey()));
        String url = com.helpshift.common.config.network.ApiConfig.scheme + platform.getDomain() + "/issues/" + issueId + "/messages/";
        HttpResponse response = platform.getNetwork().execute(new BodyRequest(HttpMethod.POST, url, form, "image/png", headers, 30000));
        if (response.statusCode < 200 || response.statusCode >= 300) {
            throw RootAPIException.wrap(null, ErrorCode.UNHANDLED_STATUS_CODE, "Upload failed", response.statusCode);
        }
        try {
            return new JSONObject(response.responseBody).optString("id", null);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public void setUserIdentifier(String identifier) {
        Map<String, Object> value = new HashMap<>();
        value.put("userIdentifier", identifier);
        configProvider.getAppSettings().putAll(value);
    }

    /** Keeps the device's push token and registers it with the server for the current user. */
    public void registerDeviceToken(String token) {
        platform.getKeyValueStore().set("key_push_token", token);
        UserProfile user = userStore.getCurrentProfile();
        user.pushTokenSynced = false;
        userStore.save(user);
        domain.runSerial(new Runnable() {
            @Override
            public void run() {
                syncPushToken();
            }
        });
    }

    /** Registers the push token for the current user unless it is already. */
    public void syncPushToken() {
        Object token = platform.getKeyValueStore().get("key_push_token");
        UserProfile user = userStore.getCurrentProfile();
        if (token == null || user.pushTokenSynced) {
            return;
        }
        HashMap<String, String> params = NetworkDataProvider.getUserRequestData(user);
        params.put("token", token.toString());
        try {
            network("/push-token/").makeRequest(new RequestContext(params));
            user.pushTokenSynced = true;
            userStore.save(user);
        } catch (RootAPIException ignored) {
        }
    }

    /** Fetches the server's configuration into the settings, noting when. */
    public void fetchServerConfig() {
        try {
            HttpResponse response = network("/config/").makeRequest(new RequestContext(new HashMap<String, String>()));
            JSONObject json = new JSONObject(response.responseBody);
            Map<String, Object> values = new HashMap<>();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
            values.put("lastFetchTime", System.currentTimeMillis() / 1000L);
            configProvider.getAppSettings().putAll(values);
        } catch (RootAPIException | org.json.JSONException ignored) {
        }
    }

    public void syncOnForeground() {
        try {
            syncDevice();
        } catch (RootAPIException ignored) {
        }
    }

    /**
     * Has the SDK reset the users' pre-issues not synced within the reset interval, then polls the
     * user's conversations (an agent's reply joins its conversation).
     */
    public void refreshPoller() {
        conversationManager.resetPreissues();
        try {
            conversationPoller.poll();
        } catch (RootAPIException ignored) {
        }
    }

    /**
     * The conversation screen opens: the conversations are polled, then the active one's agent
     * messages are read (a failed poll still reads those held).
     */
    public void readActiveConversation() {
        domain.runSerial(new Runnable() {
            @Override
            public void run() {
                try {
                    conversationPoller.poll();
                } catch (RootAPIException ignored) {
                }
                com.helpshift.conversation.flow.model.Conversation active = domain.conversations.getController().getActiveConversation();
                if (active != null) {
                    conversationPoller.markMessagesAsRead(active);
                }
                countUnread();
            }
        });
    }

    /** The count the shell hears: the SDK's unread count over the current user's conversations. */
    public void countUnread() {
        platform.getKeyValueStore().set("unread_count", conversationPoller.getUnreadCount(userStore.getCurrentProfile()));
    }

    /** Posts the events batched so far as one batch; a failed batch is kept to be sent again. */
    public void sendPendingEvents() {
        List<com.helpshift.analytics.model.AnalyticsEvent> events = analyticsManager.getEvents();
        analyticsManager.clearEvents();
        try {
            analyticsManager.sendEvents(events, userStore.getCurrentProfile());
        } catch (RootAPIException ignored) {
        }
    }

    /** The calls that failed are made again: the retry scheduler's, a push token not registered, a migration. */
    public void retryFailedApiCalls() {
        domain.retryScheduler.retryAll();
        syncPushToken();
        if (domain.failedApiCallTracker.takeFailure(FailedApiCallTracker.EventType.MIGRATION)) {
            scheduleMigration();
        }
    }

    public void syncOnBackground() {
        sendPendingEvents();
    }

    public void setCallbacks(SupportApi.SupportCallbacks listener) {
        callbacks = listener;
    }

    public void setMetadataCallback(com.helpshift.support.ApiConfig callback) {
        metadataCallback = callback;
    }

    /** A support screen opens: the support session starts and the launch is tracked. */
    public void openSupport(String mode) {
        sessionManager.startSession();
        trackLaunch(mode);
    }

    void trackLaunch(String mode) {
        Map<String, Object> data = new HashMap<>();
        data.put("mode", mode);
        analyticsManager.addEvent(AnalyticsEvent.SUPPORT_LAUNCH, data);
    }

    /** Takes the legacy profiles database's profiles as users to migrate, then drops it. */
    void takeLegacyProfiles() {
        ProfileDatabaseHelper legacy = ProfileDatabaseHelper.getInstance(context);
        List<ProfileRecord> profiles = legacy.refresh();
        if (profiles == null) {
            return;
        }
        List<MigrationRecord> migrations = new ArrayList<>();
        for (ProfileRecord profile : profiles) {
            migrations.add(new MigrationRecord(platform.getDomain(), profile.identifier, profile.did, profile.profileId,
                    MigrationStatus.NOT_STARTED));
        }
        platform.getUserDb().saveMigrations(migrations);
        legacy.clear();
    }

    /** Migrates the current user's legacy profile, if it has one still to migrate. */
    void scheduleMigration() {
        new ProfileMigrator(platform, domain, userStore.getCurrentProfile(), null).scheduleMigration();
    }

    /** The settings the SDK runs with. */
    public static class ConfigProvider {
        final AppSettings settings;

        ConfigProvider(AppSettings settings) {
            this.settings = settings;
        }

        public AppSettings getAppSettings() {
            return settings;
        }
    }

    /** The support session: open while a support screen is, its start and end told to the callbacks. */
    public class SessionManager {
        volatile boolean active;

        public void startSession() {
            if (!active) {
                active = true;
                SupportApi.SupportCallbacks listener = callbacks;
                if (listener != null) {
                    listener.sessionBegan();
                }
            }
        }

        public void endSession() {
            if (active) {
                active = false;
                SupportApi.SupportCallbacks listener = callbacks;
                if (listener != null) {
                    listener.sessionEnded();
                }
            }
        }
    }
}
