// Stand-in for Firebase's FirebaseMessagingService (firebase-messaging, not served): the service
// that the push service's messages and new tokens are handed to. No push service reaches this
// device, so only what is delivered to it (onNewToken, onMessageReceived) arrives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
