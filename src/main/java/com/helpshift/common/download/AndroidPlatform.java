/*
 * Supplies the Android-backed Platform services: the credentials passed at construction, storage
 * objects, a main-thread dispatcher, a downloader, attachment copying and support notifications.
 * The constructor builds the key-value storage first and passes it to most other stores, so they
 * all work on the same storage instance. Database-backed stores each take the database returned by
 * UserDatabase.getInstance. Several services are created lazily under the instance lock on first
 * request and reused after that, while the data repository and HTTP executor are new on every
 * call. An override context set through setOverrideContext takes precedence over the constructor's
 * context in getMinimumIssueDescriptionLength and for the resources, intent and builder in
 * showNotification.
 */
package com.helpshift.common.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.helpshift.NotificationConfig;
import com.helpshift.R;
import com.helpshift.account.dao.MediaStoreImpl;
import com.helpshift.account.dao.MigrationApiImpl;
import com.helpshift.account.dao.MigrationStoreImpl;
import com.helpshift.account.dao.UserDataStore;
import com.helpshift.account.dao.UserDataStoreImpl;
import com.helpshift.account.dao.UserDatabase;
import com.helpshift.account.dao.UserDbCache;
import com.helpshift.account.dao.UserDbCacheImpl;
import com.helpshift.userdb.UserDbSetting;
import com.helpshift.account.dao.UserDbSettingImpl;
import com.helpshift.analytics.AnalyticsStore;
import com.helpshift.cache.dao.DataCache;
import com.helpshift.common.Strings;
import com.helpshift.common.download.request.DataRepository;
import com.helpshift.common.download.request.HttpExecutor;
import com.helpshift.common.download.request.PreferenceStore;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.store.CommonStore;
import com.helpshift.common.threading.Dispatcher;
import com.helpshift.util.ContentUriUtils;
import com.helpshift.conversation.dao.ConversationDataStore;
import com.helpshift.conversation.store.ConversationMetaStore;
import com.helpshift.conversation.store.ConversationStore;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.data.session.SessionStore;
import com.helpshift.data.settings.SettingsStore;
import com.helpshift.downloader.Downloader;
import com.helpshift.media.MediaStore;
import com.helpshift.q.api.MetadataStore;
import com.helpshift.migration.MigrationApi;
import com.helpshift.migration.MigrationStore;
import com.helpshift.notification.NotificationChannels;
import com.helpshift.provider.Provider;
import com.helpshift.provider.Providers;
import com.helpshift.support.SupportHelper;
import com.helpshift.support.activities.ParentActivity;
import com.helpshift.support.attachments.AttachmentUtil;
import com.helpshift.support.storage.AnalyticsStoreImpl;
import com.helpshift.support.storage.KeyValueStorageImpl;
import com.helpshift.util.ApplicationUtil;
import com.helpshift.util.ConnectivityUtil;
import com.helpshift.util.Core;
import com.helpshift.util.FileUtil;
import com.helpshift.util.ImageUtil;
import com.helpshift.util.IoUtils;
import com.helpshift.util.HSLogger;
import com.helpshift.util.NotificationUtil;
import com.helpshift.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidPlatform implements Platform {

    /**
     * Context given at construction; it backs storage, databases, channel handling and posting
     * notifications, and is the fallback whenever overrideContext is null.
     */
    private final Context context;
    /**
     * These three values are set once in the constructor and returned unchanged by their getters.
     */
    private String appId;
    private String apiKey;
    private String domain;
    /**
     * Single storage instance handed to the profile info, analytics, metadata, user-db-setting,
     * data-cache, preference, session, conversation-meta and download stores.
     */
    private KeyValueStorage storage;
    private CommonStore commonStore;
    private DeviceInfo deviceInfo;
    /**
     * Shared by getConversationStore and getConversationDataStore, so whichever is called first
     * creates the object and both return that same instance.
     */
    private ConversationStore conversationStore;
    private UserDataStore userDataStore;
    private UserDbSettingImpl userDbSetting;
    private UserDbCache userDbCache;
    private DataConverter dataConverter;
    private ConversationMetaStore conversationMetaStore;
    private SessionStore sessionStore;
    private DataCache dataCache;
    private AnalyticsStore analyticsStore;
    private MetadataStore metadataStore;
    private PreferenceStore preferenceStore;
    private Dispatcher dispatcher;
    private SettingsStore settingsStore;
    private Downloader downloadManager;
    private SupportHelper supportHelper;
    private MigrationStore migrationStore;
    private MigrationApi migrationApi;
    private MediaStore mediaStore;
    /**
     * Optional context from setOverrideContext; null means the constructor's context is used.
     */
    private Context overrideContext;

    /**
     * Storage must be built before the profile info and the stores that receive it, which is why
     * it comes first here.
     */
    public AndroidPlatform(Context context, String appId, String apiKey, String domain) {
        this.context = context;
        this.appId = appId;
        this.apiKey = apiKey;
        this.domain = domain;
        this.storage = new KeyValueStorageImpl(context);
        this.commonStore = new CommonStoreImpl();
        AvatarProfileInfo profileInfo = new AvatarProfileInfo(context, storage, this.commonStore);
        // Copy an already stored device id into the key-value storage
        String deviceId = profileInfo.supportStorage.getString("key_support_device_id");
        // Only a non-empty id is copied, so a value already in the key-value storage is kept when
        // supportStorage holds none.
        if (!Strings.isEmpty(deviceId)) {
            profileInfo.storage.set("key_support_device_id", deviceId);
        }
        this.deviceInfo = profileInfo;
        // The user data store and the user db cache are both built on the database from
        // UserDatabase.getInstance.
        this.userDataStore = new UserDataStoreImpl(UserDatabase.getInstance(context));
        this.userDbSetting = new UserDbSettingImpl(storage);
        this.userDbCache = new UserDbCacheImpl(UserDatabase.getInstance(context));
        this.dataConverter = new ProfileData();
        this.analyticsStore = new AnalyticsStoreImpl(storage);
        this.metadataStore = new BreadCrumbMetaStore(storage);
    }

    @Override
    public final String getAppId() {
        return appId;
    }

    @Override
    public final String getApiKey() {
        return apiKey;
    }

    @Override
    public final String getDomain() {
        return domain;
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Lazy getters like this one are synchronized so that concurrent first calls still create one
     * instance, which later calls reuse.
     */
    @Override
    public synchronized final ConversationMetaStore getConversationMetaStore() {
        if (conversationMetaStore == null) {
            conversationMetaStore = new ConversationMetaStoreImpl(context, storage);
        }
        return conversationMetaStore;
    }

    @Override
    public synchronized final ConversationStore getConversationStore() {
        if (conversationStore == null) {
            conversationStore = new ConversationStoreImpl(context);
        }
        return conversationStore;
    }

    @Override
    public synchronized final ConversationDataStore getConversationDataStore() {
        if (conversationStore == null) {
            conversationStore = new ConversationStoreImpl(context);
        }
        // The cast relies on ConversationStoreImpl also implementing ConversationDataStore; it
        // returns the same object as getConversationStore.
        return (ConversationDataStore) conversationStore;
    }

    /**
     * Metadata and analytics stores are built eagerly in the constructor, so these getters need no
     * lock.
     */
    @Override
    public final MetadataStore getMetadataStore() {
        return this.metadataStore;
    }

    @Override
    public final AnalyticsStore getAnalyticsStore() {
        return this.analyticsStore;
    }

    @Override
    public synchronized final DataCache getDataCache() {
        if (dataCache == null) {
            dataCache = new DataCacheImpl(storage);
        }
        return dataCache;
    }

    @Override
    public final CommonStore getCommonStore() {
        return commonStore;
    }

    /**
     * A new repository is returned on each call instead of a cached one; getHttpExecutor below
     * does the same with its transport.
     */
    @Override
    public final DataRepository getDataRepository() {
        return new DataRepositoryImpl();
    }

    @Override
    public final HttpExecutor getHttpExecutor() {
        return new HttpTransport();
    }

    /**
     * Both this method and getSupportHelper lock on this instance; Java monitors are reentrant, so
     * the nested call does not block.
     */
    @Override
    public synchronized final SettingsStore getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = new SettingsStoreImpl(getSupportHelper());
        }
        return settingsStore;
    }

    @Override
    public final KeyValueStorage getKeyValueStorage() {
        return storage;
    }

    @Override
    public final DataConverter getDataConverter() {
        return dataConverter;
    }

    @Override
    public final UserDbSetting getUserDbSetting() {
        return userDbSetting;
    }

    @Override
    public final UserDataStore getUserDataStore() {
        return userDataStore;
    }

    @Override
    public final UserDbCache getUserDbCache() {
        return userDbCache;
    }

    @Override
    public synchronized final PreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new IconDisabledKeyFunction(storage);
        }
        return preferenceStore;
    }

    @Override
    public synchronized final SessionStore getSessionStore() {
        if (sessionStore == null) {
            sessionStore = new SessionStoreImpl(storage);
        }
        return sessionStore;
    }

    /**
     * A thread without a looper gets null from myLooper and so reports false here.
     */
    @Override
    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The dispatcher receives this platform and is created once, then reused.
     */
    @Override
    public synchronized final Dispatcher getDispatcher() {
        if (this.dispatcher == null) {
            dispatcher = new MainThreadDispatcher(this);
        }
        return dispatcher;
    }

    @Override
    public synchronized final Downloader getDownloader() {
        if (this.downloadManager == null) {
            this.downloadManager = new DownloadManager(context, storage);
        }
        return this.downloadManager;
    }

    @Override
    public final boolean isSupportedFile(String url) {
        return FileUtil.isSupportedFile(url);
    }

    @Override
    public final String getFileType(String url) {
        return FileUtil.getFileType(url);
    }

    /**
     * Returns the URI of the copy made by AttachmentUtil; when the copy yields null or throws an
     * IOException, which is logged, the original path is returned unchanged.
     */
    @Override
    public final String saveAttachment(String path, String screenshotName) {
        try {
            String uri = AttachmentUtil.copyAttachment(path, screenshotName);
            if (uri != null) {
                return uri;
            }
        } catch (IOException e) {
            HSLogger.log("AndroidPlatform", "Saving attachment", e);
        }
        return path;
    }

    /**
     * Copies the content behind the attachment's Uri into a private app file and records that
     * file's path on the attachment with pending set. The name is localTempFileName plus the
     * extension resolved for the Uri; an existing file with that name is reused without copying.
     * After a fresh copy, image files are passed to ImageUtil.scaleImage with 1024. A null Uri is
     * logged and returns with the attachment untouched; any exception, including a failed cast or
     * copy, is rethrown wrapped by RootAPIException.a.
     */
    @Override
    public final void copyAttachmentFromUri(ImageAttachment cursor, String localTempFileName) throws RootAPIException {
        try {
            Uri uri = (Uri) cursor.value;
            if (uri == null) {
                HSLogger.log("Helpshift_AttachUtil", "Can't proceed if uri is null");
                return;
            }

            Context rootContext = Core.getApplicationContext();
            SupportHelper supportHelper = new SupportHelper(rootContext);
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // Example: a temp name "att" and a Uri whose extension resolves to "png" give
                // buildFileName the arguments "att" and ".png".
                String fileName = AttachmentUtil.buildFileName(localTempFileName, "." + FileUtil.getFileExtension(rootContext, uri));
                File file = new File(rootContext.getFilesDir(), fileName);
                String filePath = file.getAbsolutePath();
                // An existing file is taken as already copied, so repeated calls with the same
                // name skip the read entirely.
                if(!file.exists()) {
                    // The name is recorded through SupportHelper before any bytes are read.
                    supportHelper.storeFile(fileName);
                    is = rootContext.getContentResolver().openInputStream(uri);
                    fos = rootContext.openFileOutput(fileName, Context.MODE_PRIVATE);
                    try {
                        // Reads 8192-byte chunks until read returns -1 at end of stream, writing
                        // only bytesRead bytes each time because the last chunk is usually
                        // shorter.
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, bytesRead);
                        }
                    } catch (Exception e) {
                        // A partly written file is removed so that a later copy starts over.
                        IoUtils.closeQuietly(fos);
                        file.delete();
                        throw e;
                    }
                    // Both branches set the same path and pending flag, so a reused file and a
                    // fresh copy look alike to the caller.
                    cursor.cursor = filePath;
                    cursor.pending = true;
                    if (ImageUtil.isImageFile(filePath)) {
                        ImageUtil.scaleImage(filePath, 1024);
                    }
                } else {
                    cursor.cursor = filePath;
                    cursor.pending = true;
                }
            } finally {
                // Runs on success and failure alike; fos may already be closed by the catch above,
                // and both streams are still null when the file existed.
                IoUtils.closeQuietly(fos);
                IoUtils.closeQuietly(is);
            }
        } catch (Exception e) {
            throw RootAPIException.a(e);
        }
    }

    /**
     * Reads the integer resource from the override context when one is set, else from the
     * constructor's context, so an override's resources decide the value.
     */
    @Override
    public final int getMinimumIssueDescriptionLength() {
        int resId = R.integer.hs__issue_description_min_chars;
        Context context = this.overrideContext;
        if (context == null) {
            context = this.context;
        }
        return context.getResources().getInteger(resId);
    }

    /**
     * Builds and posts the support notification for a conversation. notifCount is stored in the
     * core notification counter and fills the plural content text, title becomes the notification
     * title, and id serves as the notification tag and seeds the PendingIntent request code. On
     * Android O and later, when the app also targets O or later, the notification is rebuilt with
     * a channel id before it is posted.
     */
    @Override
    public final void showNotification(Long conversationId, String id, int notifCount, String title, boolean allow) {
        Context context = this.overrideContext;
        if (context == null) {
            context = ApplicationUtil.getApplicationContext(this.context);
        }
        HSLogger.log("Helpshift_SupportNotif", "Creating Support notification : \n Id : " + id +
                "\n Title : " + title + "\n Message count : " + notifCount);
        Core.getCoreApi().getNotificationCounter().setCount(notifCount);
        String text = context.getResources().getQuantityString(R.plurals.hs__notification_content_title, notifCount, notifCount);
        // The icon falls back from the app logo to the app icon when the logo is 0 (unset), and a
        // configured notificationIconId replaces both once NotificationUtil accepts it as a valid
        // resource.
        int iconId = context.getApplicationInfo().logo;
        if (iconId == 0) {
            iconId = context.getApplicationInfo().icon;
        }
        Integer notificationIconId = Core.getCoreApi().getConfig().getInt("notificationIconId");
        if (NotificationUtil.isValidResourceId(context, notificationIconId)) {
            iconId = notificationIconId;
        }
        Bitmap largeIconBitmap = null;
        Integer notificationLargeIconId = Core.getCoreApi().getConfig().getInt("notificationLargeIconId");
        // Without a valid configured resource, no large icon is set on the builder.
        if (NotificationUtil.isValidResourceId(context, notificationLargeIconId)) {
            largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), notificationLargeIconId);
        }

        Intent notificationIntent;
        PendingIntent intent;
        int notificationId;

        // The request code is the absolute value of the tag's hash, or 0 for a null tag, so
        // distinct tags generally get distinct PendingIntents instead of one replacing another.
        notificationId = id != null ? Math.abs(id.hashCode()) : 0;
        // Build intent for notification content
        notificationIntent = new Intent(context, ParentActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("support_mode", 1);
        notificationIntent.putExtra("conversationIdInPush", conversationId);
        notificationIntent.putExtra("isRoot", true);
        intent = PendingIntent.getActivity(context, notificationId, notificationIntent, 0);

        // A PendingIntent from NotificationConfig.pendingIntentProvider, when set, replaces the
        // one built above.
        if (NotificationConfig.pendingIntentProvider != null) {
            intent = NotificationConfig.pendingIntentProvider.getPendingIntent();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(iconId);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(intent);
        builder.setAutoCancel(true);
        if (largeIconBitmap != null) {
            builder.setLargeIcon(largeIconBitmap);
        }

        Uri ringtoneUri;
        ringtoneUri = NotificationUtil.getNotificationSoundUri();
        // With no custom sound URI, the default sound and lights are used, plus vibration only
        // when the VIBRATE permission is granted; with a custom URI, that sound is set and only
        // lights, and vibration if permitted, come from defaults.
        if (ringtoneUri == null) {
            if (ApplicationUtil.isPermissionGranted(context, "android.permission.VIBRATE")) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            }
        } else {
            builder.setSound(ringtoneUri);
            if (ApplicationUtil.isPermissionGranted(context, "android.permission.VIBRATE")) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            } else {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
        }

        Notification nativeNotification;
        nativeNotification = builder.build();

        Notification notification = nativeNotification;
        NotificationChannels notifier = new NotificationChannels(this.context);

        // Channels apply only when both the device and the app's target SDK are O or higher;
        // otherwise the compat notification is posted as built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                ApplicationUtil.getTargetSdkVersion(notifier.context) >= Build.VERSION_CODES.O) {
            // recoverBuilder rebuilds a platform builder from the compat notification so that a
            // channel id can be added to it.
            Notification.Builder nativeBuilder = Notification.Builder.recoverBuilder(notifier.context, notification);

            String channelId;

            switch (NotificationChannels.ChannelType.SUPPORT) {
                case SUPPORT: {
                    // Without a configured supportNotificationChannelId, the default channel is
                    // created only if it does not exist yet, using localized name and description
                    // and the custom sound if one is set.
                    String customChannelId = Core.getCoreApi().getConfig().getString("supportNotificationChannelId");
                    if (StringUtils.isEmpty(customChannelId)) {
                        NotificationManager notificationManager = ApplicationUtil.getNotificationManager(notifier.context);
                        if (notificationManager != null
                                && notificationManager.getNotificationChannel("helpshift_default_channel_id") == null) {
                            String channelName = notifier.context.getResources()
                                    .getString(R.string.hs__default_notification_channel_name);
                            String channelDescription = notifier.context.getResources()
                                    .getString(R.string.hs__default_notification_channel_desc);
                            NotificationChannel channel = new NotificationChannel("helpshift_default_channel_id",
                                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
                            channel.setDescription(channelDescription);
                            // Android fixes a channel's sound when the channel is created, so the
                            // sound here only affects a newly made default channel.
                            Uri channelSoundUri = NotificationUtil.getNotificationSoundUri();
                            if (channelSoundUri != null) {
                                channel.setSound(channelSoundUri, new AudioAttributes.Builder().build());
                            }
                            notificationManager.createNotificationChannel(channel);
                        }
                        channelId = "helpshift_default_channel_id";
                    } else {
                        // With a configured channel id, the default channel is deleted if present,
                        // so it does not linger beside the configured one.
                        NotificationManager notificationManager = ApplicationUtil.getNotificationManager(notifier.context);
                        if (notificationManager != null
                                && notificationManager.getNotificationChannel("helpshift_default_channel_id") != null) {
                            notificationManager.deleteNotificationChannel("helpshift_default_channel_id");
                        }
                        channelId = customChannelId;
                    }
                    break;
                }
                default: {
                    // should never happen
                    throw new IllegalStateException();
                }
            }

            nativeBuilder.setChannelId(channelId);
            notification = nativeBuilder.build();
        }

        if (notification != null)
        {
            HSLogger.log("Helpshift_AppUtil", "Showing notification : Tag : " + id);
            NotificationManager notificationManager = ApplicationUtil.getNotificationManager(this.context);
            if (notificationManager != null) {
                // Posted with the id as tag and 1 as notification id; cancelNotification uses the
                // same pair, so one tag addresses one notification.
                notificationManager.notify(id, 1, notification);
            }
        }
    }

    /**
     * Removes the notification posted by showNotification under this tag, using the same fixed id
     * 1 and the constructor's context.
     */
    @Override
    public final void cancelNotification(String id) {
        Context context = this.context;
        HSLogger.log("Helpshift_AppUtil", "Cancelling notification : Tag : " + id + ", id : 1");
        NotificationManager nm = ApplicationUtil.getNotificationManager(context);
        if (nm != null) {
            nm.cancel(id, 1);
        }
    }

    @Override
    public final boolean isOnline() {
        return ConnectivityUtil.isOnline(context);
    }

    /**
     * A null argument clears the override; a non-Context argument is ignored and leaves any
     * previous override in place.
     */
    @Override
    public final void setOverrideContext(Object context) {
        if (context == null) {
            this.overrideContext = null;
        } else if (context instanceof Context) {
            this.overrideContext = (Context) context;
        }
    }

    /**
     * This and the two getters below lazily create their store on the database from
     * UserDatabase.getInstance and reuse it afterwards.
     */
    @Override
    public synchronized final MigrationStore getMigrationStore() {
        if (this.migrationStore == null) {
            this.migrationStore = new MigrationStoreImpl(UserDatabase.getInstance(context));
        }
        return this.migrationStore;
    }

    @Override
    public synchronized final MigrationApi getMigrationApi() {
        if (this.migrationApi == null) {
            this.migrationApi = new MigrationApiImpl(UserDatabase.getInstance(context));
        }
        return this.migrationApi;
    }

    @Override
    public synchronized final MediaStore getMediaStore() {
        if (this.mediaStore == null) {
            this.mediaStore = new MediaStoreImpl(UserDatabase.getInstance(context));
        }
        return this.mediaStore;
    }

    @Override
    public final boolean canOpenContentUri(String uriString) {
        return ContentUriUtils.canOpenContentUri(this.context, uriString);
    }

    /**
     * Lazily creates the SupportHelper used by getSettingsStore; copyAttachmentFromUri builds its
     * own from the application context instead.
     */
    private synchronized SupportHelper getSupportHelper() {
        if (this.supportHelper == null) {
            this.supportHelper = new SupportHelper(this.context);
        }
        return this.supportHelper;
    }

    /**
     * Returns the static instance held by Providers rather than an object owned by this platform.
     */
    @Override
    public final Provider getProvider() {
        return Providers.instance;
    }
}
