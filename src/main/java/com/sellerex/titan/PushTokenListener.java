/*
 * Takes the token from a Firebase instance id result and queues it as a push notification value
 * update, with 0 as the first argument and an empty third argument.
 */
package com.sellerex.titan;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

final class PushTokenListener implements OnSuccessListener
{
    public final void onSuccess(Object token)
    {
        GameApp.queuePushNotificationValueUpdate(0, ((InstanceIdResult) token).getToken(), "");
    }
}
