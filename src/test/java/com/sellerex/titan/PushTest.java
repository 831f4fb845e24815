/*
 * Checks how the app's push messaging service handles a new token and incoming messages, using the
 * service the manifest registers for the messaging event. The game is launched first, then
 * messagingService builds that service under Robolectric, and the tests call its callbacks
 * directly. A token must reach the Engine, and a message with a notification must post one built
 * from its title, text, channel and colour. A support-origin message must go to the support SDK,
 * and a data-only message must post nothing.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import engine.Engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void aNewTokenReachesTheEngineAndAPushShowsANotification() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        PushMessageService service = messagingService(game);

        service.onNewToken("token-7");
        // The looper is run so that pending work finishes before the engine's recorded calls are
        // read.
        TestGame.idle();
        assertTrue(Engine.calls().contains("setPushNotificationValues[0, token-7, ]"));

        // channelId and channelName in the data choose the channel the notification is posted on.
        Map<String, String> data = new HashMap<>();
        data.put("channelId", "news");
        data.put("channelName", "News");
        service.onMessageReceived(new RemoteMessage("sender", data,
                new RemoteMessage.Notification("Season starts", "New brawlers are here.", null, "#ff8800")));

        List<Notification> posted = shadowOf(notifications(game)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Season starts", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New brawlers are here.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("news", notification.getChannelId());
        // #ff8800 carries no alpha, so the posted colour is opaque: ff in the top byte,
        // 0xffff8800.
        assertEquals(0xffff8800, notification.color);
        // A tap on the notification opens the game's own activity class, read from the intent
        // saved in its PendingIntent.
        assertEquals(game.getClass().getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aSupportPushGoesToTheSupportSdkAndADataOnlyPushShowsNothing() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        PushMessageService service = messagingService(game);
        // Read before the push, so the check below is a rise of one and not an absolute count.
        int unread = HelpshiftTitan.getNotificationCount();

        Map<String, String> support = new HashMap<>();
        support.put("origin", "helpshift");
        support.put("alert", "An agent replied.");
        service.onMessageReceived(new RemoteMessage("sender", support, null));
        // drain lets the support SDK's pending work finish before the count is read.
        SupportSdkTest.drain();
        // The support SDK counts the message as unread, and the count reaches the shell.
        assertEquals(unread + 1, HelpshiftTitan.getNotificationCount());

        Map<String, String> dataOnly = new HashMap<>();
        dataOnly.put("userId", "42");
        service.onMessageReceived(new RemoteMessage("sender", dataOnly, null));
        // Only the support SDK's notification, on its channel, is posted.
        List<Notification> posted = shadowOf(notifications(game)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("helpshift_default_channel_id", posted.get(0).getChannelId());
    }

    /** The service the system delivers push messages to, as the manifest names it. */
    private static PushMessageService messagingService(Context context) throws Exception {
        // Resolves the service as the system would, by the Firebase messaging action within this
        // package, and takes the first match; the class is loaded by that name, so whatever
        // subclass the manifest names is the one built.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        ResolveInfo resolved = context.getPackageManager().queryIntentServices(event, 0).get(0);
        Class<? extends PushMessageService> service = Class.forName(resolved.serviceInfo.name).asSubclass(PushMessageService.class);
        // create runs the service's onCreate, so it is ready before its callbacks are called.
        return Robolectric.buildService(service, event).create().get();
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
