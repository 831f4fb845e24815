// Stand-in for the support SDK's core (SupportInternal: the entry every SupportApi call and
// support task reaches), which no registry serves. It installs the core (HelpshiftCore) and hands
// it each call; pushes whose origin is the SDK count as an unread message of the current user,
// which the count handler is told, and the user's conversation controller shows their notification. The SDK's screens are
// not in the build, so showing one opens the support session (its start told to the callbacks)
// and tracks the launch, and showing the conversation reads its unread messages, then starts the
// screen; a push for a conversation an open screen shows is polled and read, not counted.
package com.helpshift.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.helpshift.CoreInternal;
import com.helpshift.HelpshiftCore;
import com.helpshift.LoginCredentials;
import com.helpshift.util.Core;

import java.util.Map;

public class SupportInternal {
    static Application application;
    static final SupportLifecycle lifecycle = new SupportLifecycle();

    public static class Delegate {
    }

    public static boolean isInstalled() {
        return Core.getController() != null;
    }

    static HelpshiftCore core() {
        return Core.getController();
    }

    public static void preInstall(Application app, Map<String, Object> config) {
        application = app;
    }

    public static void install(Application app, String apiKey, String domain, String appId, Map<String, Object> config) {
        application = app;
        HelpshiftCore core = new HelpshiftCore(app, apiKey, domain, appId, config);
        Core.set(core);
        CoreInternal.setLifecycleListener(lifecycle);
        core.start();
    }

    public static void setUserDetails(String name, String email) {
        core().setUserDetails(name, email);
    }

    public static void registerDeviceToken(Context context, String token) {
        core().registerDeviceToken(token);
    }

    /** A push whose origin is the SDK; any other is the app's to handle. */
    public static void handlePush(Context context, Intent push) {
        if (!"helpshift".equals(push.getStringExtra("origin"))) {
            return;
        }
        com.helpshift.conversation.flow.ConversationPresenter shown = core().getDomain().conversations.getController().presenter;
        if (shown != null && shown.hasActiveView()) {
            // The open conversation screen shows what the push tells of: the poll brings it, read.
            core().getDomain().runSerial(core()::refreshPoller);
            return;
        }
        Object count = core().getPlatform().getKeyValueStore().get("unread_count");
        int unread = (count instanceof Integer ? (Integer) count : 0) + 1;
        core().getPlatform().getKeyValueStore().set("unread_count", unread);
        core().getDomain().conversations.getController().showNotification(push.getStringExtra("alert"), unread);
    }

    public static boolean login(LoginCredentials credentials) {
        return core().login(credentials);
    }

    public static boolean logout() {
        return core().logout();
    }

    public static void setUserIdentifier(String identifier) {
        core().setUserIdentifier(identifier);
    }

    public static void setSdkLanguage(String language) {
        core().setSdkLanguage(language);
    }

    public static void leaveBreadCrumb(String text) {
        core().leaveBreadCrumb(text);
    }

    public static void setCallbacks(SupportApi.SupportCallbacks listener) {
        core().setCallbacks(listener);
    }

    public static void applyConfig(ApiConfig config) {
        core().setMetadataCallback(config);
    }

    /** The current user's unread count reaches the main handler as a Bundle's "value". */
    public static void initHandlers(Handler mainHandler, Handler workerHandler) {
        Object count = core().getPlatform().getKeyValueStore().get("unread_count");
        Bundle bundle = new Bundle();
        bundle.putInt("value", count instanceof Integer ? (Integer) count : 0);
        mainHandler.sendMessage(Message.obtain(mainHandler, 0, bundle));
    }

    static void open(String mode) {
        core().openSupport(mode);
    }

    public static void showConversation(Activity activity, Map config) {
        open("conversation");
        core().getPlatform().getKeyValueStore().set("unread_count", 0);
        core().getDomain().conversations.getController().cancelNotification();
        core().readActiveConversation();
        // The screen starts once that read has run, so the list it sets up holds what the read merged.
        core().getDomain().runSerial(() -> activity.runOnUiThread(() -> activity.startActivity(
                new android.content.Intent(activity, com.helpshift.support.activities.ParentActivity.class)
                        .putExtra("support_mode", 1))));
    }

    public static void showFAQs(Activity activity, Map config) {
        open("faqs");
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map config) {
        open("faq");
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map config) {
        open("section");
    }
}
