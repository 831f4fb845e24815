/*
 * Bridges the engine to the Facebook SDK. Every static call posts a task to the game's view, and
 * the single instance made by init does the work there. Graph requests are built here and run
 * through FacebookRequestTask (or FacebookBatchRequestTask for link statistics). The login, share
 * and game-request results all arrive through one CallbackManager, so the game must forward its
 * activity results to onActivityResult. pendingAction and actionArgument are the state shared
 * between performAction and the login callback.
 */
package com.sellerex.titan;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine's Facebook bridge. The engine calls the statics; each posts its work to the game's
 * view, where the instance that init made does it through the Facebook SDK, and the results reach
 * the engine through the facebook* natives: login with the read permissions, who is logged in
 * (facebookLogged with the token, or facebookLogout), friends, a user's info and a link's
 * statistics. Sharing a link and sending a game request show the SDK's dialogs. An action that
 * needs a login waits as the pending action, with its argument, and runs when the login ends
 * (FacebookLoginCallback).
 */
public class NativeFacebookManager {
    /**
     * Action codes for performAction. WHO_AM_I and LOGIN run the same request, and zero means no
     * pending action.
     */
    static final int ACTION_WHO_AM_I = 1;
    static final int ACTION_LOGIN = 2;
    static final int ACTION_USER_INFO = 3;
    /**
     * Fields asked for both a user's info and the friends list.
     */
    private static final String USER_FIELDS = "id,name";

    /**
     * Null until init runs. shareLink and sendGameRequest check it; the other statics post their
     * tasks without checking.
     */
    static NativeFacebookManager instance;

    final GameApp app;
    /**
     * Mutable so that setReadPermissions can replace it; by default it holds the two permissions
     * shown.
     */
    final List<String> readPermissions = new ArrayList<>(Arrays.asList("public_profile", "user_friends"));
    /** The action to run after the login that it waits for; zero when none waits. */
    int pendingAction;
    /** The argument of the action that performAction runs (the user id of ACTION_USER_INFO). */
    String actionArgument;
    /**
     * Shared by the login, share and game-request callbacks; none of them fires unless
     * onActivityResult passes results to it.
     */
    private final CallbackManager callbackManager;
    final ProfileTracker profileTracker;
    private final ShareDialog shareDialog;
    private final GameRequestDialog gameRequestDialog;

    NativeFacebookManager(GameApp app) {
        this.app = app;
        // The SDK is initialized before the CallbackManager, the LoginManager registration and the
        // dialogs below use it.
        FacebookSdk.sdkInitialize(app.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this, app));
        profileTracker = new FacebookProfileTracker(this, app);
        shareDialog = new ShareDialog(app);
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));
        gameRequestDialog = new GameRequestDialog(app);
        gameRequestDialog.registerCallback(callbackManager, new FacebookGameRequestCallback(this));
    }

    public static native void facebookLogout();

    public static native void facebookLogged(String json, String token);

    public static native void facebookFriends(String json);

    public static native void facebookUserInfo(String json);

    public static native void facebookLinkStatistics(boolean hasData, int count, String requestId);

    /** Made once, for the running game. */
    public static void init() {
        // A second call keeps the first instance, even if GameApp.getInstance() now returns
        // another game.
        if (instance == null) {
            instance = new NativeFacebookManager(GameApp.getInstance());
        }
    }

    public static void login() {
        post(new FacebookLoginPermissionTask());
    }

    /** Tells the engine again who is logged in (facebookLogged), or that no one is (facebookLogout). */
    public static void refreshLogin() {
        post(new FacebookRefreshTask());
    }

    public static void logout() {
        post(new FacebookTask3400());
    }

    public static void requestFriends() {
        post(new FacebookTask3500());
    }

    public static void requestWhoAmI() {
        post(new FacebookTask4100());
    }

    public static void requestUserInfo(String userId) {
        post(new FacebookSetTokenTask(userId));
    }

    /** The read permissions that login asks for, comma-separated. */
    public static void setReadPermissions(String permissions) {
        post(new FacebookTask3800(permissions));
    }

    public static void requestLinkStatistics(String url) {
        post(new FacebookTask3900(url));
    }

    /** Deletes a game request that the game has taken. */
    public static void deleteGameRequest(String requestId) {
        post(new FacebookTask4000(requestId));
    }

    public static void shareLink(String title, String description, String url, String imageUrl) {
        // Without init, the call is dropped: no dialog is shown and no callback follows.
        if (instance != null) {
            post(new FacebookShareLinkTask(instance, title, description, url, imageUrl, instance.shareDialog));
        }
    }

    public static void sendGameRequest(String message, String title, String data, String recipient) {
        if (instance != null) {
            post(new FacebookGameRequestTask(instance, message, title, data, recipient, instance.gameRequestDialog));
        }
    }

    /**
     * Every static entry point runs its work on the game's view through this method.
     */
    private static void post(Runnable task) {
        GameApp.getInstance().runOnView(task);
    }

    static boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out, so performAction logs in again instead of running
        // the action.
        return token != null && !token.isExpired();
    }

    /**
     * Runs the action, or, when no one is logged in, logs in with the read permissions and keeps it
     * as the pending action.
     */
    void performAction(int action) {
        // Only one action can wait: a second call before the login ends overwrites the first.
        // actionArgument is not cleared here, so an ACTION_USER_INFO that waits still uses the
        // argument set before this call.
        if (!isLoggedIn()) {
            pendingAction = action;
            LoginManager.getInstance().logInWithReadPermissions(app, readPermissions);
            return;
        }
        // Cleared before the action runs, so the login callback won't run it a second time.
        pendingAction = 0;
        switch (action) {
            case ACTION_WHO_AM_I:
            case ACTION_LOGIN:
                // Both codes ask for the Graph "me", so a finished login ends by reporting who is
                // logged in.
                request(new NativeFacebookRequestWhoAmI(app).request(AccessToken.getCurrentAccessToken()));
                break;
            case ACTION_USER_INFO:
                // The Graph path is the user id in actionArgument, with only id and name asked
                // for.
                request(new GraphRequest(AccessToken.getCurrentAccessToken(), actionArgument, fields(USER_FIELDS),
                        HttpMethod.GET, new NativeFacebookRequestFriendInfoCallback(app)));
                break;
            // Unknown codes, including zero, do nothing.
            default:
                break;
        }
    }

    void refresh() {
        if (isLoggedIn()) {
            performAction(ACTION_WHO_AM_I);
        } else {
            facebookLogout();
        }
    }

    /** Logging out clears the profile, whose tracker tells the engine (FacebookLogoutRunnable). */
    void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Asks for me/friends with id and name; NativeFacebookRequestFriendsCallback receives the
     * response.
     */
    void fetchFriends() {
        request(new GraphRequest(AccessToken.getCurrentAccessToken(), "me/friends", fields(USER_FIELDS), HttpMethod.GET,
                new NativeFacebookRequestFriendsCallback()));
    }

    void whoAmI() {
        performAction(ACTION_WHO_AM_I);
    }

    void readPermissionsFrom(String permissions) {
        // Replaces the list rather than adding to it. Spaces are kept: "a, b" gives "a" and " b".
        // An empty string gives one empty permission.
        readPermissions.clear();
        readPermissions.addAll(Arrays.asList(permissions.split(",")));
    }

    /** The link's share counts, then whether the user likes it (NativeFacebookRequestLinkStatisticsCallback). */
    void linkStatistics(String url) {
        // A Graph request on the root path, with the link as "id" and "share" as its only field.
        Bundle parameters = fields("share");
        parameters.putString("id", url);
        app.runOnView(new FacebookBatchRequestTask(this, new GraphRequest(AccessToken.getCurrentAccessToken(), "",
                parameters, HttpMethod.GET, new NativeFacebookRequestLinkStatisticsCallback(url))));
    }

    void deleteRequest(String requestId) {
        // A DELETE with no parameters on the request's id; its response goes to a no-op callback.
        request(new GraphRequest(AccessToken.getCurrentAccessToken(), requestId, null, HttpMethod.DELETE,
                new FacebookNoOpCallback(this)));
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only wraps the request in a task on the view; execution happens in FacebookRequestTask.
     */
    private void request(GraphRequest request) {
        app.runOnView(new FacebookRequestTask(this, request));
    }

    /**
     * A Bundle holding only "fields"; fields("id,name") asks Graph for those two.
     */
    static Bundle fields(String fields) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        return parameters;
    }
}
