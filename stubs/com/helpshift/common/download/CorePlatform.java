// Stand-in for the support SDK's core (its Platform on Android: the install's key, domain and app
// id, HttpTransport for requests, the key-value store, the user database and the stores over
// them, and the SDK's own DownloadManager), which no registry serves; the SDK's own AndroidPlatform
// needs the conversation core.
package com.helpshift.common.download;

import android.content.Context;
import android.content.Intent;

import com.helpshift.analytics.AnalyticsStore;
import com.helpshift.common.download.request.HttpExecutor;
import com.helpshift.common.storage.KeyValueStore;
import com.helpshift.downloads.DownloadService;
import com.helpshift.util.ContentUriUtils;
import com.helpshift.migration.MigrationStore;
import com.helpshift.userdb.UserDB;

public class CorePlatform implements Platform {
    final Context context;
    final String apiKey;
    final String domain;
    final String appId;
    final HttpTransport network = new HttpTransport();
    final KeyValueStore keyValueStore;
    final JsonDataConverter dataConverter;
    final AnalyticsStore analyticsStore;
    final UserDB userDb;
    final Device device;
    final ConversationStoreImpl conversationStore;
    final com.helpshift.common.domain.network.NetworkRequestStore requestIdStore =
            new com.helpshift.common.domain.network.NetworkRequestStore();
    final ConversationInboxStore conversationInboxStore = new ConversationInboxStore();
    final MessageParser messageParser = new MessageParser();
    final ConversationMetaStoreImpl conversationMetaStore = new ConversationMetaStoreImpl();
    DownloadService downloadManager;

    public CorePlatform(Context context, String apiKey, String domain, String appId) {
        this.context = context;
        this.apiKey = apiKey;
        this.domain = domain;
        this.appId = appId;
        keyValueStore = new KeyValueStore(context);
        dataConverter = new JsonDataConverter(keyValueStore);
        analyticsStore = new AnalyticsStore(keyValueStore);
        userDb = new UserDB(context);
        device = new Device(context, keyValueStore);
        conversationStore = new ConversationStoreImpl(context);
    }

    @Override
    public com.helpshift.conversation.store.ConversationStore getConversationStore() {
        return conversationStore;
    }

    @Override
    public void updateConversation(com.helpshift.conversation.flow.model.Conversation details) {
        conversationStore.updateConversation(details);
    }

    /** The stand-in follows each login's status. */
    @Override
    public boolean isSubmitTrackingEnabled() {
        return true;
    }

    @Override
    public com.helpshift.common.domain.network.NetworkRequestStore getRequestIdStore() {
        return requestIdStore;
    }

    @Override
    public ConversationInboxStore getConversationInboxStore() {
        return conversationInboxStore;
    }

    @Override
    public boolean isPollingEnabled() {
        return true;
    }

    /**
     * The conversation's notification on the SDK's channel (created once; a configured
     * supportNotificationChannelId instead): the title, and as its text the count of new messages;
     * a tap opens the support screen at the conversation (or starts the app's own intent, where
     * NotificationConfig gives one). It stands under the tag id, one at a time.
     */
    @Override
    public void showNotification(Long conversationId, String id, int notifCount, String title, boolean allow) {
        com.helpshift.config.model.AppSettings settings = com.helpshift.util.Core.getController().getConfigProvider().getAppSettings();
        String channel = settings.getString("supportNotificationChannelId");
        if (channel == null) {
            channel = "helpshift_default_channel_id";
        }
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channel) == null) {
            manager.createNotificationChannel(new android.app.NotificationChannel(channel,
                    context.getString(com.helpshift.R.string.hs__default_notification_channel_name),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        String icon = settings.getString("notificationIcon");
        int iconId = icon != null && !"0".equals(icon) ? Integer.parseInt(icon) : context.getApplicationInfo().icon;
        Intent open = new Intent(context, com.helpshift.support.activities.ParentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("support_mode", 1).putExtra("conversationIdInPush", conversationId).putExtra("isRoot", true);
        android.app.Notification.Builder builder = android.os.Build.VERSION.SDK_INT >= 26
                ? new android.app.Notification.Builder(context, channel) : new android.app.Notification.Builder(context);
        builder.setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(context.getResources().getQuantityString(
                        com.helpshift.R.plurals.hs__notification_content_title, notifCount, notifCount))
                .setNumber(notifCount)
                .setAutoCancel(true)
                .setContentIntent(com.helpshift.NotificationConfig.pendingIntentProvider != null
                        ? com.helpshift.NotificationConfig.pendingIntentProvider.getPendingIntent()
                        : android.app.PendingIntent.getActivity(context, id == null ? 0 : Math.abs(id.hashCode()), open,
                        android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, 1, builder.build());
    }

    @Override
    public void cancelNotification(String id) {
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id, 1);
    }

    @Override
    public MessageParser getMessageParser() {
        return messageParser;
    }

    @Override
    public com.helpshift.conversation.store.ConversationMetaStore getConversationMetaStore() {
        return conversationMetaStore;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public HttpExecutor getNetwork() {
        return network;
    }

    @Override
    public KeyValueStore getKeyValueStore() {
        return keyValueStore;
    }

    @Override
    public DataConverter getDataConverter() {
        return dataConverter;
    }

    @Override
    public AnalyticsStore getAnalyticsStore() {
        return analyticsStore;
    }

    @Override
    public MigrationStore getMigrationStore() {
        return userDb;
    }

    @Override
    public UserDB getUserDb() {
        return userDb;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    /** User identifiers go to the server as they are. */
    @Override
    public UserIdConverter getUserIdConverter() {
        return new UserIdConverter() {
            @Override
            public String convert(String identifier) {
                return identifier;
            }
        };
    }

    /** Sends the event to the app as a local broadcast "com.helpshift.<event>". */
    @Override
    public Broadcaster getBroadcaster() {
        return new Broadcaster() {
            @Override
            public void send(String event) {
                context.sendBroadcast(new Intent("com.helpshift." + event).setPackage(context.getPackageName()));
            }
        };
    }

    /** Seconds the server's clock is ahead of the device's, as its last answer showed. */
    @Override
    public TimeOffsetStore getTimeOffsetStore() {
        return new TimeOffsetStore() {
            @Override
            public float getTimeOffset() {
                Object offset = keyValueStore.get("server_time_delta");
                return offset instanceof Float ? (Float) offset : 0f;
            }
        };
    }

    @Override
    public synchronized DownloadService getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context, keyValueStore);
        }
        return downloadManager;
    }

    @Override
    public boolean canReadContentUri(String uri) {
        return ContentUriUtils.canOpenContentUri(context, uri);
    }
}
