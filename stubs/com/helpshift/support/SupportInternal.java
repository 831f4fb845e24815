// Stand-in for the support SDK's core (SupportInternal), which no registry serves and whose server
// can't be had. It keeps what the SDK is handed (install configuration, user, device token,
// breadcrumbs, language, callbacks, metadata callback) and counts each push it is given as an
// unread message, which it reports to the count handler. The SDK's screens are not here, so the
// calls that show them answer nothing.
package com.helpshift.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.helpshift.LoginCredentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportInternal {
    static Application application;
    static String apiKey;
    static String domain;
    static String appId;
    static final Map<String, Object> config = new HashMap<>();
    static LoginCredentials user;
    static String userIdentifier;
    static final Map<String, String> userDetails = new HashMap<>();
    static String deviceToken;
    static final List<String> breadCrumbs = new ArrayList<>();
    static String sdkLanguage;
    static SupportApi.SupportCallbacks callbacks;
    static y metadataCallback;
    static int unreadCount;

    public static class Delegate {
    }

    public static boolean isInstalled() {
        return application != null;
    }

    public static void preInstall(Application app, Map<String, Object> config) {
        SupportInternal.config.putAll(config);
    }

    public static void install(Application app, String apiKey, String domain, String appId, Map<String, Object> config) {
        application = app;
        SupportInternal.apiKey = apiKey;
        SupportInternal.domain = domain;
        SupportInternal.appId = appId;
        SupportInternal.config.putAll(config);
    }

    public static void setUserDetails(String name, String email) {
        userDetails.put("name", name);
        userDetails.put("email", email);
    }

    public static void registerDeviceToken(Context context, String token) {
        deviceToken = token;
    }

    public static void handlePush(Context context, Intent notification) {
        unreadCount++;
    }

    public static boolean login(LoginCredentials credentials) {
        user = credentials;
        return true;
    }

    public static boolean logout() {
        user = null;
        return true;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setSdkLanguage(String language) {
        sdkLanguage = language;
    }

    public static void leaveBreadCrumb(String text) {
        breadCrumbs.add(text);
    }

    public static void setCallbacks(SupportApi.SupportCallbacks listener) {
        callbacks = listener;
    }

    public static void setMetadataCallback(y callback) {
        metadataCallback = callback;
    }

    /** The unread count reaches the main handler as a Bundle's "value". */
    public static void initHandlers(Handler mainHandler, Handler workerHandler) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", unreadCount);
        mainHandler.sendMessage(Message.obtain(mainHandler, 0, bundle));
    }

    public static void showConversation(Activity activity, Map config) {
    }

    public static void showFAQs(Activity activity, Map config) {
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map config) {
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map config) {
    }
}
