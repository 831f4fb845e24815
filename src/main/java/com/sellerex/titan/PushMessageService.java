/*
 * Handles Firebase Cloud Messaging callbacks. New tokens are forwarded to GameApp through
 * queuePushNotificationValueUpdate. Messages whose origin field is "helpshift" start
 * HelpshiftTitan and are handed to HelpshiftPushTask on the UI thread. Other messages that carry a
 * notification part are shown through TimeAlarm.createNotification, with the app's launch activity
 * as the tap target.
 */
package com.sellerex.titan;

import android.content.Intent;
import android.graphics.Color;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushMessageService extends FirebaseMessagingService {

    public static void register() {
        requestToken();
    }

    /**
     * Does nothing without a running GameApp; the success listener is registered against that
     * activity, so it is tied to that activity's lifecycle.
     */
    public static void requestToken() {
        GameApp gameApp = GameApp.getInstance();
        if (gameApp != null) {
            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            firebaseInstanceId.getInstanceId().addOnSuccessListener(GameApp.getInstance(), new PushTokenListener());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        GameApp.queuePushNotificationValueUpdate(0, token, "");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        // Data payload of the message
        Map<String, String> data = remoteMessage.getData();

        if (data.containsKey("origin") && "helpshift".equals(data.get("origin"))) {
            // The service can run with no activity, and the handling below needs GameApp for the
            // UI thread.
            if (GameApp.getInstance() == null) {
                // Do nothing as long as we do not have a running activity
                return;
            }
            String apiKey = getResources().getString(R.string.helpshift_apiKey);
            String domain = getResources().getString(R.string.helpshift_domain);
            String appId = getResources().getString(R.string.helpshift_appId);
            // The SDK is initialised and started with the resource keys before the push task is
            // posted, and the notification count is requested after posting.
            HelpshiftTitan.callInit();
            HelpshiftTitan.start(apiKey, domain, appId);

            GameApp.getInstance().runOnUiThread(new HelpshiftPushTask(this, this, data));
            HelpshiftTitan.requestNotificationCount();
            return;
        }

        if (data.size() > 0) {
            String logString = "Message data payload: " + data;
        }

        // A data-only message has no notification part to show.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Everything below reads the notification part, so data-only messages stop here.
        if (notification == null) {
            return;
        }
        String message = notification.getBody();
        String userId = data.get("userId");
        String channelId = data.get("channelId");
        String channelName = data.get("channelName");
        String channelDesc = data.get("channelDesc");
        String imageURL = data.get("imageURL");

        // Read notification color
        int color = 0;
        // A "color" data value is parsed as a decimal integer first; otherwise the notification's
        // color string goes through Color.parseColor, for example "#FF0000". Any parse failure
        // leaves 0.
        try {
            String strColor = data.get("color");
            if (strColor != null) {
                color = Integer.parseInt(strColor);
            } else {
                strColor = remoteMessage.getNotification().getColor();
                if (strColor != null) {
                    color = Color.parseColor(strColor);
                }
            }
        } catch (Exception ignored) {
        }

        TimeAlarm.createNotification(getApplicationContext(), remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getSound(), userId, imageURL, channelId, channelName, channelDesc, color, getLaunchActivityClass(), null);
    }

    // Get launch Activity class to show on notification tap
    private Class getLaunchActivityClass() {
        // Returns null when there is no launch intent or the class cannot be loaded, because every
        // exception is swallowed.
        Class mainActivityClass = null;
        try {
            String packageName = this.getApplicationContext().getPackageName();
            Intent launchIntent = this.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
            String mainActivityClassName = launchIntent.getComponent().getClassName();
            mainActivityClass = Class.forName(mainActivityClassName);
        } catch (Exception ignored) {
        }

        return mainActivityClass;
    }

    public static void onDestroy(GameApp gameApp) {
    }
}
