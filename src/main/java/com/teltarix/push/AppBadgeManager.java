/*
 * Sets the launcher badge in two ways: a BADGE_COUNT_UPDATE broadcast naming the app's launch
 * activity, then ShortcutBadger apply or remove. Each way catches and logs its own exceptions, so
 * a failure in one does not stop the other. A static listener list, locked on itself, can be told
 * the new count on the UI thread when the private overload asks for it.
 */
package com.teltarix.push;

import android.content.Context;
import android.content.Intent;

import com.teltarix.Logger;
import com.teltarix.core.UiThreadManager;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 앱 아이콘에 알람 카운터를 설정한다.
 */
public class AppBadgeManager {
    private final static String TAG = "AppBadgeManager";

    interface AppBadgeChangeListener {
        void onChangeBadgeCount(int count);
    }

    private static List<AppBadgeChangeListener> listeners = new ArrayList<>();

    /**
     * The public entry point never notifies listeners.
     */
    public static void setAppBadge(Context context, int count) {
        setAppBadge(context, count, false);
    }

    private static void setAppBadge(Context context, int count, boolean isNotifyChange) {
        Logger.d(TAG, "setAppBadge: " + count);

        if (context == null) {
            return;
        }

        // Example: -3 becomes 0, so the broadcast carries 0 and ShortcutBadger removes the badge.
        if (count < 0) {
            count = 0;
        }

        try {
            setAppBadgeImpl(context, count);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }

        try {
            if (count > 0) {
                Logger.i(TAG, "ShortcutBadger.applyCount: " + ShortcutBadger.applyCount(context, count));
            } else {
                Logger.i(TAG, "ShortcutBadger.removeCount: " + ShortcutBadger.removeCount(context));
            }

            // Sits in the same try as ShortcutBadger, so an exception there skips the
            // notification.
            if (isNotifyChange) {
                notifyAppBadgeChangeEvent(count);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    private static void setAppBadgeImpl(Context context, int count) {
        String pkgName = context.getPackageName();
        // getLaunchIntentForPackage returns null for a package with no launch activity; the
        // resulting exception is caught and logged by setAppBadge.
        String launcherClassName = context.getPackageManager().getLaunchIntentForPackage(pkgName).getComponent().getClassName();

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        intent.putExtra("badge_count", count);

        context.sendBroadcast(intent);
    }

    private static void addAppBadgeChangeListener(AppBadgeChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private static void removeAppBadgeChangeListener(AppBadgeChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Each listener gets its own posted Runnable while the lock is held; the listener calls run
     * later on the UI thread with the captured count.
     */
    private static void notifyAppBadgeChangeEvent(final int count) {
        synchronized (listeners) {
            for (final AppBadgeChangeListener listener : listeners) {
                UiThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChangeBadgeCount(count);
                    }
                });
            }
        }
    }
}
