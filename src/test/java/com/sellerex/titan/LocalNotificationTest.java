/*
 * Schedules local notifications through GameApp's static methods and follows them through
 * AlarmManager's shadow. Firing the alarm leads to a posted notification, whose title, text,
 * channel, sound and tap intent are then checked. The second test checks that cancelling by id
 * removes only that alarm and leaves the other one in place.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @Test
    public void aScheduledAlarmPostsItsNotificationWithChannelTextAndSound() throws Exception {
        ActivityController<?> controller = TestGame.launch();
        GameApp game = (GameApp) controller.get();
        // The channel id, name and description passed here are the values checked after the alarm
        // fires. The sound is given as an asset path.
        GameApp.scheduleNotification(7, 3600, "Chest ready", "Your chest is open.", "res/notification.wav", "",
                "", "rewards", "Rewards", "Chest alerts", 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // RTC_WAKEUP schedules by wall-clock time and can wake the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // The player has left the game when the alarm goes off.
        controller.pause().stop();
        alarms.fireAlarm(alarm);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification can appear after fireAlarm returns, so the loop polls up to 500 times.
        // Each pass runs the main looper and sleeps 10 ms, giving up after about 5 s.
        for (int i = 0; i < 500 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            TestGame.idle();
            Thread.sleep(10);
        }

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Chest ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your chest is open.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("rewards", notification.getChannelId());
        assertEquals("Rewards", notifications.getNotificationChannel("rewards").getName());
        // A tap brings the game back.
        assertTrue(notification.contentIntent.isImmutable());
        // The saved intent targets the game's own activity class.
        assertEquals(game.getClass().getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // From Android 8 the channel gives the sound (the support library drops the notification's
        // own); the file the notification names is served by the asset provider.
        Uri sound = Uri.parse("content://com.sellerex.brawlstars.assetprovider/notification.ogg");
        // The expected URI uses a .ogg name although a .wav path was scheduled, so this pins how
        // the provider names the sound.
        assertEquals(sound, notifications.getNotificationChannel("rewards").getSound());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel("rewards").getImportance());
        // Opening the URI through the resolver proves the provider serves a non-empty file.
        // Try-with-resources closes the descriptor afterwards.
        try (AssetFileDescriptor file = game.getContentResolver().openAssetFileDescriptor(sound, "r")) {
            assertTrue(file.getLength() > 0);
        }
        // Once fired, the alarm is not scheduled again.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void cancellingRemovesTheScheduledAlarm() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        GameApp.scheduleNotification(8, 60, "Energy full", "Come back!", "", "", "", "", "", "", 0);
        GameApp.scheduleNotification(9, 120, "Event", "Starts soon", "", "", "", "", "", "", 0);
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Index 1 is taken to be id 9's alarm, whose trigger time must survive the cancel.
        long eventTime = alarms.getScheduledAlarms().get(1).getTriggerAtMs();

        // Cancelling id 8 leaves exactly one alarm, and it is id 9's.
        GameApp.cancelNotification(8);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(eventTime, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }
}
