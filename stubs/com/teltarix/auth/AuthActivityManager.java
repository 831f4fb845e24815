// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Hands the results that KGAuthActivity receives to the listeners, and finishes the activity
// started for a lock.
package com.teltarix.auth;

import android.app.Activity;
import android.content.Intent;

import com.teltarix.KGAuthActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthActivityManager {
    private static final AuthActivityManager instance = new AuthActivityManager();

    private final List<KGAuthActivity.KGActivityResultListener> listeners = new ArrayList<>();
    private final Map<Object, Activity> activities = new HashMap<>();

    public static AuthActivityManager getInstance() {
        return instance;
    }

    public synchronized void addResultListener(KGAuthActivity.KGActivityResultListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeResultListener(KGAuthActivity.KGActivityResultListener listener) {
        listeners.remove(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (KGAuthActivity.KGActivityResultListener listener : copy()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        for (KGAuthActivity.KGActivityResultListener listener : copy()) {
            listener.onDestroy();
        }
    }

    private synchronized List<KGAuthActivity.KGActivityResultListener> copy() {
        return new ArrayList<>(listeners);
    }

    public synchronized void putActivity(Object lock, Activity activity) {
        activities.put(lock, activity);
    }

    public void finishActivity(Object lock) {
        final Activity activity;
        synchronized (this) {
            activity = activities.remove(lock);
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
