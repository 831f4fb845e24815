// Stand-in for the support SDK's core (Platform: the device-side services its parts reach), which
// no registry serves; the SDK's own AndroidPlatform needs the conversation core, so the build has
// the core's CorePlatform.
package com.helpshift.common.download;

import com.helpshift.analytics.AnalyticsStore;
import com.helpshift.common.download.request.HttpExecutor;
import com.helpshift.common.storage.KeyValueStore;
import com.helpshift.downloads.DownloadService;
import com.helpshift.migration.MigrationStore;
import com.helpshift.userdb.UserDB;

public interface Platform {
    String getApiKey();

    String getDomain();

    String getAppId();

    HttpExecutor getNetwork();

    KeyValueStore getKeyValueStore();

    DataConverter getDataConverter();

    AnalyticsStore getAnalyticsStore();

    MigrationStore getMigrationStore();

    UserDB getUserDb();

    Device getDevice();

    UserIdConverter getUserIdConverter();

    Broadcaster getBroadcaster();

    TimeOffsetStore getTimeOffsetStore();

    /** The SDK's downloader (its DownloadManager), one for the install. */
    DownloadService getDownloadManager();

    boolean canReadContentUri(String uri);

    interface UserIdConverter {
        String convert(String identifier);
    }

    interface Broadcaster {
        void send(String event);
    }

    interface TimeOffsetStore {
        float getTimeOffset();
    }

    /** The device's clock: its offset from UTC in milliseconds, now. */
    default TimeProvider getTimeProvider() {
        return new TimeProvider() {
            @Override
            public long getTimeOffset() {
                return java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis());
            }
        };
    }

    interface TimeProvider {
        long getTimeOffset();
    }

    /** The device's language, in which a date the user picks is written. */
    default LocaleProvider getLocaleProvider() {
        return java.util.Locale::getDefault;
    }

    interface LocaleProvider {
        java.util.Locale getLocale();
    }

    com.helpshift.conversation.store.ConversationStore getConversationStore();

    /** Stores a conversation's details (its state, flags and times). */
    void updateConversation(com.helpshift.conversation.flow.model.Conversation details);

    /** Whether a conversation's submit follows the user's login (the SDK's submit tracker). */
    boolean isSubmitTrackingEnabled();

    com.helpshift.common.domain.network.NetworkRequestStore getRequestIdStore();

    ConversationInboxStore getConversationInboxStore();

    MessageParser getMessageParser();

    com.helpshift.conversation.store.ConversationMetaStore getConversationMetaStore();

    /** The parser of the server's conversations. */
    default com.helpshift.common.domain.parsing.ResponseParser getResponseParser() {
        return new com.helpshift.common.domain.parsing.ResponseParser();
    }

    /** Whether the conversation screen polls the server for updates. */
    boolean isPollingEnabled();

    /** Shows the notification of a conversation's unread messages (tag id), which opens it. */
    void showNotification(Long conversationId, String id, int notifCount, String title, boolean allow);

    void cancelNotification(String id);
}
