package com.sellerex.titan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a local notification when a scheduled alarm fires.
 */
public class TimeAlarm extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        handleLocalNotification(context, intent);
    }
    
    /**
     * Resolves the launcher activity from the package manager so a tap on the notification opens
     * it. Any failure, such as a missing launch intent or an unloadable class, drops the alarm
     * without posting anything.
     */
    public static void handleLocalNotification(Context context, Intent initialIntent) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            Intent defaultIntent = pm.getLaunchIntentForPackage(packageName);
            ComponentName component = defaultIntent.getComponent();
            String className = component.getClassName();
            
            Class<?> klass = Class.forName(className);
            new LocalNotificationTask(context, initialIntent, klass).execute(new String[0]);
        } catch (Exception e) {
            // We failed to get the activity.
            // Do nothing.
        }
    }
    
    /**
     * Posts the notification only while the game is not in the foreground. The scheduled id is
     * cancelled in every case once extras are present. With no extras, nothing is posted and
     * nothing is cancelled.
     */
    public static void handleLocalNotification(Context context, Intent intent, Class<?> mainClass)
    {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Title stays null when the key is absent, which lets createNotification choose the
            // fallback.
            String title = extras.containsKey("title") ? extras.getString("title") : null;
            String msg = extras.getString("msg");
            String sound = extras.getString("sound");
            int id = extras.getInt("id");
            String userId = extras.getString("userId");
            String imageURL = extras.getString("imageURL");
            String channelId = extras.getString("channelId");
            String channelName = extras.getString("channelName");
            String channelDesc = extras.getString("channelDesc");
            int color = extras.getInt("color");
            if (GameApp.getInstance() == null || GameApp.getInstance().isStopped())
            {
                createNotification(context, msg, title, sound, userId, imageURL, channelId, channelName, channelDesc, color, mainClass, null);
            }
            GameApp.cancelNotification(id);
        }
    }
    
    /**
     * A slow host fails with an IOException after 5000 ms to connect or 5000 ms to read, so one
     * download is bounded at roughly ten seconds.
     */
    private static byte[] downloadBytes(String url) throws IOException {
        InputStream is = null;
        try {
            URL uri = new URL(url);
            final HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            return readStream(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
    
    /**
     * Reads until end of stream in 16384-byte chunks, so the result holds the whole body however
     * long it is.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] temp = new byte[16384];
        int bytesRead;
        while ((bytesRead = is.read(temp, 0, temp.length)) != -1) {
            buffer.write(temp, 0, bytesRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }
    
    /**
     * Prefers an "app_name" string resource, then the manifest label resource. When neither exists
     * it uses the non-localized label, which throws if that label is null too.
     */
    public
    static
    String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
        if(stringId == 0 )
        {
            stringId = applicationInfo.labelRes;
        }

        if(stringId == 0)
        {
            return applicationInfo.nonLocalizedLabel.toString();
        }
        else
        {
            return context.getString(stringId);
        }
    }
    
    /**
     * Builds and posts one notification. This runs the image download on the calling thread, so it
     * must not be called from the UI thread.
     */
    public static void createNotification(Context ctx, String message, String title, String soundFileName, String userId, String imageURL, String channelId, String channelName, String channelDescription, int color, Class<?> mainClass, Service serviceInstance)
    {
        NotificationManager nvm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nvm == null)
            return;

        ApplicationInfo appInfo = ctx.getApplicationInfo();
        String packageName = ctx.getPackageName();
        Resources resources = ctx.getResources();
        Notification notification;

        String applicationName = getApplicationName(ctx);

        // Below Android N the app name replaces any given title.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && applicationName != null)
        {
            // Use the application name as title if SDK_INT does not support the message.title property
            title = applicationName;
        }
        if (title == null)
        {
            // no title
            title = "";
        }

        int appIconId = appInfo.icon;
        int smallIconId = 0;
        
        // bring an existing instance of the activity to the front
        Intent intent = new Intent(ctx, mainClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // the hashcode of the userId, title or message will be used as the notification identifier
        int notificationId = 0;
        
        // if the userId is set use it
        if (userId != null && !userId.isEmpty())
        {
            // push userId to intent
            intent.putExtra("userId", userId);

            // The same userId reuses one notification id, so a newer alert replaces the earlier
            // one and its PendingIntent.
            notificationId = userId.hashCode();
        }
        else if (!title.isEmpty())
        {
            notificationId = title.hashCode();
        }
        else
        {
            // Throws if message is null when both userId and title are empty.
            notificationId = message.hashCode();
        }
        
        // the channelId is used only on @TARGET_API(26) and up
        String finalChannelId =  (channelId != null && !channelId.isEmpty()) ? channelId : "default";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // the channelName is used only on @TARGET_API(26) and up
            String finalChannelName =  (channelName != null && !channelName.isEmpty()) ? channelName : (applicationName != null ? applicationName : ctx.getString(android.R.string.untitled));
            
            // Creating a channel that already exists only updates its name and description, so
            // calling this on every notification is harmless.
            NotificationChannel channel = new NotificationChannel(finalChannelId, finalChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (channelDescription != null) {
                channel.setDescription(channelDescription);
            }
            if (soundFileName != null && !soundFileName.isEmpty()) {
                String channelSound = soundFileName.replaceAll("res/", "").replaceAll("\\.wav", "\\.ogg").replaceAll("\\.caf", "\\.ogg");
                channel.setSound(Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + ctx.getPackageName() + ".assetprovider/" + channelSound),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }

            nvm.createNotificationChannel(channel);
        }
        
        // bring up correct activity instance (the one specified in the manifest as root activity) from stack
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, finalChannelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(appIconId) // this will be the fallback (if the custom icon was not found in resources)
            .setGroup(ctx.getPackageName()) // Group all notifications of this app
            .setAutoCancel(true); // remove the notification when the user taps it

        // find a custom small icon
        try
        {
            smallIconId = resources.getIdentifier("ic_notification", "drawable", packageName);
            if (smallIconId != 0)
            {
                // set a custom icon
                builder.setSmallIcon(smallIconId);
            }
        }
        catch (Resources.NotFoundException e)
        {
            // no small icon found in the resources directory
        }
            

        boolean imageConversionProgressed = false;
        if (imageURL != null && !imageURL.isEmpty())
        {
            // Create LargeIcon from the image URL using downloadBytes

            try
            {
                byte[] imageByteArray = downloadBytes(imageURL);
                // decodeByteArray returns null for data it cannot decode. The large icon is then
                // left empty, and the resource fallback is skipped because the flag is still set.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                
                // Set the notification LargeIcon
                builder.setLargeIcon(bitmap);

                imageConversionProgressed = true;
            }
            catch (IOException e)
            {
                String error = e.getLocalizedMessage();
                // unable to load image, fall back to the resource icon below
            }
        }

        int largeIconId = 0;

        if (!imageConversionProgressed)
        {
            // use icon from resources if image creation failed above
            try
            {
                largeIconId = resources.getIdentifier("ic_icon", "drawable", packageName);
                if (largeIconId != 0)
                {
                    builder.setLargeIcon(BitmapFactory.decodeResource(resources, largeIconId));
                }
            }
            catch (Resources.NotFoundException e)
            {
                // no large icon found in the resources directory
            }
        }
        
        // we should set notification title only if it was validated above 
        if (title != null && !title.isEmpty())
        {
            builder.setContentTitle(title);
        }
            
        // setup content & ticker
        if (message != null && !message.isEmpty())
        {
            builder.setContentText(message);
            builder.setTicker(message);
            // allow expanding notifications
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        // The sound is served by the app's own content provider, with the file renamed to its .ogg
        // counterpart.
        if (soundFileName != null && !soundFileName.isEmpty())
        {
            // Remove "res/" prefix from sound file if any
            soundFileName = soundFileName.replaceAll("res/", "");

            // change .wav / .caf ending to .ogg
            soundFileName = soundFileName.replaceAll("\\.wav", "\\.ogg");
            soundFileName = soundFileName.replaceAll("\\.caf", "\\.ogg");
            
            String authority = ctx.getPackageName() + ".assetprovider";
            String uri = ContentResolver.SCHEME_CONTENT + "://" + authority + "/" + soundFileName;
            builder.setSound(Uri.parse(uri));
        }

        if (color != 0)
        {
            builder.setColor(color);
        }
           
        notification = builder.build();

        // use the default sound if no sound file is given
        if (soundFileName == null || soundFileName.isEmpty()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        // use lights + vibrate from defaults
        notification.defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        try
        {
            // A refused post is swallowed, so the caller is never told whether it showed.
            nvm.notify(notificationId, notification);
        }
        catch (SecurityException e)
        {
            // posting the notification was refused, ignore
        }

    }
}
