/*
 * Static bridge between the game and the Helpshift support SDK. Start, login, identity, token,
 * breadcrumb, language and count requests are each wrapped in a task and posted to the game's UI
 * thread. The show methods first build a config from the shared static metadata, tags, custom
 * fields and extras, then post it through runOnView. The setters only change that static state, so
 * they must run before a show call to affect it, and clearMetadata resets most of it. start takes
 * effect at most once, and requestNotificationCount does nothing until it has.
 */
package com.sellerex.titan;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.helpshift.CoreInternal;
import com.helpshift.support.g_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HelpshiftTitan {
    /**
     * Guards callInit so CoreInternal.init runs once; nothing resets it.
     */
    private static boolean initialized = false;
    /**
     * Set by the first start that finds a GameApp; never reset, and it gates
     * requestNotificationCount.
     */
    private static boolean started = false;
    static int notificationCount = 0;

    static Handler handler = null;
    /**
     * When true, the next onResume clears it and asks for a fresh notification count.
     */
    static boolean refreshPending = false;

    /**
     * Copied into each built config; final, so clearMetadata empties it in place.
     */
    static final HashMap<String, Object> metadata = new HashMap<>();
    private static final Map<String, String[]> customIssueFields = new HashMap<>();
    /**
     * Added to the config as "hs-tags" only when non-empty.
     */
    static String[] tags = new String[0];
    private static Map<String, Object> extras = new HashMap<>();
    static String[] metadataTags = new String[0];
    private static String[] withTagsMatching = new String[0];
    private static int contactUsMode = com.helpshift.support.SupportApi.EnableContactUs.AFTER_VIEWING_FAQS;

    private static boolean chatEnabled = false;
    /**
     * Set to true and false by SessionHandler on sessionBegan and sessionEnded, and read by
     * isVisible.
     */
    private static boolean visible = false;
    static LifecycleObserver lifecycleObserver = null;
    static SessionHandler sessionHandler = null;

    public static void handlePushNotification(String notification) {}

    public static void callInit() {
        if (!initialized) {
            com.helpshift.CoreInternal.init(com.helpshift.support.SupportApi.InstanceHolder.INSTANCE);
            initialized = true;
        }
    }

    /** The screen tasks call this before they show a support screen. */
    static void ensureInitialized(boolean init) {
        // With false this does nothing and leaves initialization to the caller.
        if (init) {
            callInit();
        }
    }

    /**
     * Returns without setting started while there is no GameApp, so a later call can retry; once
     * it has posted the init task, further calls are ignored.
     */
    public static void start(String apiKey, String domainName, String appId) {
        final GameApp gameApp = GameApp.getInstance();
        if (gameApp == null) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        gameApp.runOnUiThread(new HelpshiftInitTask(apiKey, domainName, appId));

    }

    public static void setMetadataCallback() {
        GameApp.getInstance().runOnUiThread(new HelpshiftStartTask());

    }

    public static void login(String identifier, String name, String email) {
        GameApp.getInstance().runOnUiThread(new HelpshiftIdentifyTask(identifier, name, email));
    }

    public static void loginWithIdentifier(String identifier) {
        GameApp.getInstance().runOnUiThread(new HelpshiftIdentityResetTask(identifier));
    }

    public static void setUserIdentifier(String identifier) {
        GameApp.getInstance().runOnUiThread(new SupportMessageTask(identifier));
    }

    public static void setNameAndEmail(String name, String email) {
        GameApp.getInstance().runOnUiThread(new HelpshiftEventTask(name, email));
    }


    public static void setPushNotificationToken(String token) {

        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new HelpshiftAppTask(gameApp, token));
    }

    /**
     * The config is built on the calling thread, so it captures the state as it is now, not when
     * the task runs.
     */
    public static void showConversation() {
        final com.helpshift.support.b_2 config = buildConfig();
        GameApp.getInstance().runOnView(new SupportCustomTask(config));
    }

    /**
     * Builds a new config on every call, so later setter calls never change a config that was
     * already handed to a task.
     */
    private static com.helpshift.support.b_2 buildConfig() {

        final com.helpshift.support.b_2.a_2 configBuilder = new com.helpshift.support.b_2.a_2();
        // A copy, so adding "hs-tags" never puts that key into the shared metadata.
        final HashMap map = new HashMap<>(metadata);

        if (tags.length > 0) {
            map.put("hs-tags", tags);
        }
        configBuilder.d = new com.helpshift.metadata.model.Metadata(map);

        configBuilder.a(false);
        configBuilder.a = true;
        configBuilder.b = true;
        configBuilder.a(contactUsMode);

        //add custom issue fields
        configBuilder.f = customIssueFields;
        configBuilder.e = extras;

        // Only when a matching filter was set are "or" and those tags passed to g_2 and attached.
        if (withTagsMatching.length > 0) {
            configBuilder.c = new g_2("or", withTagsMatching);
        }
        return configBuilder.a();
    }

    public static void showFAQ() {
        final com.helpshift.support.b_2 config = buildConfig();
        GameApp.getInstance().runOnView(new SupportMetadataTask(config));
    }

    public static void showSingleFAQ(String publishId) {
        final com.helpshift.support.b_2 config = buildConfig();
        GameApp.getInstance().runOnView(new SupportTaggedTask(publishId, config));
    }

    public static void showFAQSection(String sectionPublishId) {
        final com.helpshift.support.b_2 config = buildConfig();
        GameApp.getInstance().runOnView(new SupportFilteredTask(sectionPublishId, config));
    }

    public static void setCustomIssueField(String key, String value, String type) {
        // A repeated key overwrites the earlier entry; the stored array is {value, type}.
        customIssueFields.put(key, new String[]{value, type});
    }

    public static void setMetadata(String key, String value) {
        metadata.put(key, value);
    }

    public static void setMetadataTags(String metadataTags) {
        // Splits on commas with no trimming: "vip, new" gives "vip" and " new", and "" gives one
        // empty tag, so "hs-tags" is still set. Both fields then share the same array.
        HelpshiftTitan.tags = metadataTags.split(",");
        HelpshiftTitan.metadataTags = tags;
    }

    public static void setInitialUserMessage(String text) {
        extras.put("initialUserMessage", text);
    }

    public static void setWithTagsMatching(String withTagsMatching) {
        // Same splitting rule as setMetadataTags; an empty string still leaves a length-1 array,
        // so the filter is attached.
        HelpshiftTitan.withTagsMatching = withTagsMatching.split(",");
    }

    public static void clearMetadata() {
        // Resets everything buildConfig reads except contactUsMode; metadataTags also keeps its
        // last array.
        metadata.clear();
        tags = new String[0];
        withTagsMatching = new String[0];
        customIssueFields.clear();
        extras.clear();
    }

    public static void leaveBreadcrumb(String text) {
        GameApp.getInstance().runOnUiThread(new SupportSearchTask(text));
    }

    public static void setSDKLanguage(String language) {
        GameApp.getInstance().runOnUiThread(new SupportTitleTask(language));
    }

    public static void requestNotificationCount() {

        if (!started) {
            return;
        }

        GameApp.getInstance().runOnUiThread(new HandlerPairTask());

    }

    public static int getNotificationCount() {
        return notificationCount;
    }

    public static void onResume() {
        // Cleared before the request, so each pending flag leads to exactly one request.
        if (refreshPending) {
            refreshPending = false;
            HelpshiftTitan.requestNotificationCount();
        }
    }

    public static void setContactUsMode(int mode) {
        contactUsMode = mode;
    }

    public static boolean isVisible() {
        return HelpshiftTitan.visible;
    }

    public static void enableChat() {
        chatEnabled = true;
    }

    static void registerConversationListener() {
        HelpshiftConfigProvider helpshiftConfigProvider = new HelpshiftConfigProvider();

        if (com.helpshift.util.q.d()) {
            com.helpshift.util.a.b_2.a_2.a.a(new com.helpshift.support.ConfigTask(helpshiftConfigProvider));
        }


    }
    /**
     * Initializes first so the core is ready before handlePush, then refreshes the count; if
     * anything throws, the rest is skipped and the exception is swallowed.
     */
    public static void handlePushInternal(Context context, Intent intent) {
        try {
            callInit();
            com.helpshift.CoreInternal.handlePush(context, intent);
            requestNotificationCount();
        }catch(Exception e){
            return;
        }
    }

    /**
     * Proxy handler that dispatches on the method name and returns null for every call.
     */
    static class SessionHandler implements InvocationHandler {
        SessionHandler() {}

        SessionHandler(byte b) {
            this();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            try {
                if(method.getName().equals("sessionBegan")) {
                    HelpshiftTitan.visible = true;
                } else if(method.getName().equals("sessionEnded")) {
                    HelpshiftTitan.visible = false;
                } else if(method.getName().equals("authenticationFailed")) {
                    com.helpshift.l.a_2 errorType = (com.helpshift.l.a_2) args[1];
                    String errorString = errorType.name();
                }
            } catch (Exception e) {
                // Any failure is rethrown unchecked, for example a ClassCastException or
                // ArrayIndexOutOfBoundsException when authenticationFailed is called with an
                // args[1] of another type or fewer than two arguments.
                throw new RuntimeException("unexpected invocation exception: " +
                        e.getMessage());
            }
            return null;
        }
    }
}
