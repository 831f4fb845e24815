// Stand-in for the support SDK's core (what it tells its server about the device), which no
// registry serves. The device id is made once and kept under "key_support_device_id".
package com.helpshift.common.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.helpshift.common.storage.KeyValueStore;

import java.util.Locale;
import java.util.UUID;

public class Device {
    public static final String SDK_VERSION = "7.0.0";

    final Context context;
    final KeyValueStore store;

    public Device(Context context, KeyValueStore store) {
        this.context = context;
        this.store = store;
    }

    public synchronized String getDeviceId() {
        Object id = store.get("key_support_device_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.set("key_support_device_id", (String) id);
        }
        return (String) id;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /** The screen's resolution, width x height in pixels. */
    public String getRs() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
