/*
 * AsyncTask that calls TimeAlarm.handleLocalNotification off the main thread, using the context,
 * intent and alarm class captured at construction.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class LocalNotificationTask extends AsyncTask
{
    Context context;
    Intent  intent;
    Class   alarmClass;

    LocalNotificationTask(Context context, Intent intent, Class<?> alarmClass)
    {
        this.context    = context;
        this.intent     = intent;
        this.alarmClass = alarmClass;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        TimeAlarm.handleLocalNotification(this.context, this.intent, this.alarmClass);
        // There is no result or progress, so onPostExecute would receive null.
        return null;
    }
}
